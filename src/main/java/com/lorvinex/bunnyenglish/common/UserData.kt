/*
 * Holds four global mutable time strings, each starting at 00:00.
 */
package com.lorvinex.bunnyenglish.common

object UserData {
    var AV_PRESENT_S_TENSE: String = "00:00"
    var AV_PRESENT_C_TENSE: String="00:00"


    var AV_PRESENT_P_TENSE: String = "00:00"

    var AV_PRESENT_P_C_TENSE: String = "00:00"
}
