/*
 * Holds an answer string and a nullable list of Answer lists.
 */
package com.lorvinex.bunnyenglish.entity

import java.util.ArrayList

class LessonSentence {

    var ans: String? = null
    var ansArray: ArrayList<ArrayList<Answer>>? = null
}
