/*
 * Holds one sentence's English and Sinhala text; type and speaker both default to 1.
 */
package com.lorvinex.bunnyenglish.entity

class Sentence {

    var txtEnglish: String? = null
    var txtSinhala: String? = null
    var type: Int = 1
    var speaker: Int = 1
}
