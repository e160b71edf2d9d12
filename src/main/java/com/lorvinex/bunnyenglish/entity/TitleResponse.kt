/*
 * Wraps the LessonTree topics under topicArray, null until assigned.
 */
package com.lorvinex.bunnyenglish.entity

import java.util.ArrayList

class TitleResponse {

    var topicArray: ArrayList<LessonTree>? = null
}
