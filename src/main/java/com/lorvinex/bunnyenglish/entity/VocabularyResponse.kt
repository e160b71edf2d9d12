/*
 * Pairs a main title with a nullable list of Word entries.
 */
package com.lorvinex.bunnyenglish.entity

import java.util.ArrayList

class VocabularyResponse {
    var mainTitle: String? = null
    var wordsList: ArrayList<Word>? = null
}
