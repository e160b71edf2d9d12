/*
 * Wraps a nullable list of LessonItem entries under questionArray.
 */
package com.lorvinex.bunnyenglish.entity

import java.util.ArrayList

class QuestionResponse {

    var questionArray: ArrayList<LessonItem>? = null
}
