/*
 * Pairs a main title with a nullable list of Sentence entries.
 */
package com.lorvinex.bunnyenglish.entity

import java.util.ArrayList

class SentenceResponse {
    var mainTitle: String? = null
    var sentenceList: ArrayList<Sentence>? = null
}
