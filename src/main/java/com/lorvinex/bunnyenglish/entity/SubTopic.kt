/*
 * One subtopic entry with a nullable type, titleEn, titleSn and file name.
 */
package com.lorvinex.bunnyenglish.entity

class SubTopic {
    var type: Int? = null
    var titleEn: String? = null
    var titleSn: String? = null
    var fileName: String? = null
}
