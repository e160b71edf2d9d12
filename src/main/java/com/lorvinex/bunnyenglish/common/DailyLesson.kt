package com.lorvinex.bunnyenglish.common

/**
 * The word, lesson or quote of the day, stored by SharedPreferenceManager as JSON. Type 0 is a
 * word, 1 a lesson and 2 a quote.
 */
class DailyLesson {

    var title: String? = null
    var headerEn: String? = null
    var headerSn: String? = null
    var description: String? = null
    var type: Int? = null
}
