/*
 * Mutable holder for one lesson entry, with paired En and Sn text fields, a list of Answer options
 * and an optional LessonSentence.
 */
package com.lorvinex.bunnyenglish.entity

import java.util.ArrayList

class LessonItem {

    var type: Int? = null
    var isAdView: Boolean? = null
    var lessonNo: Int? = null
    var titleEn: String? = null
    var titleSn: String? = null
    var imageName: String? = null
    var descriptionEn: String? = null
    var descriptionSn: String? = null
    var questionEn: String? = null
    var questionSn: String? = null
    var exampleEn: String? = null
    var exampleSn: String? = null
    var ansArray: ArrayList<Answer>? = null
    var lessonSentence: LessonSentence? = null
    /**
     * Unlike the other fields, typeQ is non-null and starts at 0 instead of null.
     */
    var typeQ = 0
    var fileName: String? = null

}
