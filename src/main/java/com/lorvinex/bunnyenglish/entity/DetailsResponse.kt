/*
 * Pairs a main title with a nullable list of SectionList groups.
 */
package com.lorvinex.bunnyenglish.entity

import java.util.ArrayList

class DetailsResponse {
    var mainTitle: String? = null
    var lessonArray: ArrayList<SectionList>? = null
}
