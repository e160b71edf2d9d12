/*
 * Mutable holder for one answer's text, correctness flag and order, all nullable until set.
 */
package com.lorvinex.bunnyenglish.entity

class Answer {

    var answer: String? = null
    var isCorrect: Boolean? = null
    var order: Int? = null
}
