package com.lorvinex.bunnyenglish

import com.lorvinex.bunnyenglish.entity.DetailsResponse
import com.lorvinex.bunnyenglish.entity.QuestionResponse
import com.lorvinex.bunnyenglish.entity.SectionList
import com.google.gson.Gson

/**
 * Shows a practice file (QuestionResponse) with LessonDetailsActivity's reading, test mode
 * included, and its question rows: the file's questions make up one section.
 */
class PracticeLessonActivity : LessonDetailsActivity() {

    override fun parseLessons(json: String?): DetailsResponse? {
        val questions = Gson().fromJson(json, QuestionResponse::class.java) ?: return null
        val section = SectionList()
        section.sectionArray = questions.questionArray
        val response = DetailsResponse()
        response.lessonArray = arrayListOf(section)
        return response
    }
}
