/*
 * Holds one word's English, Sinhala and txtSpell text plus a description; type defaults to 1.
 */
package com.lorvinex.bunnyenglish.entity

class Word {

    var txtEnglish: String? = null
    var txtSinhala: String? = null
    var txtSpell: String? = null
    var description: String? = null
    var type: Int = 1
}
