/*
 * Groups LessonItem entries into one section; the list stays null until assigned.
 */
package com.lorvinex.bunnyenglish.entity

import java.util.ArrayList

class SectionList {
    var sectionArray: ArrayList<LessonItem>? = null
}
