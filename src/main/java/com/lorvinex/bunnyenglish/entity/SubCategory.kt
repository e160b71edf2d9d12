package com.lorvinex.bunnyenglish.entity

class SubCategory {

    var type: Int? = null
    var title: String? = null
    /**
     * Non-null, as the lesson navigation takes a String. An item without one keeps "".
     */
    var fileName: String = ""
}
