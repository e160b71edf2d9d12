/*
 * One topic node with a String lesson number, two titles, an example and SubTopic children.
 */
package com.lorvinex.bunnyenglish.entity

import java.util.ArrayList

class LessonTree {

    var lessonNo: String? = null
    var titleEn: String? = null
    var titleSn: String? = null
    var example: String? = null
    var subTopicArray: ArrayList<SubTopic>? = null
}
