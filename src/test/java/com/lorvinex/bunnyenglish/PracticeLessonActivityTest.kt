/*
 * Follows a lesson's exercise row into the practice screen and checks that screen. Row 14 of the
 * lesson holds the exercise link, and its click gives an intent naming the practice file. The test
 * replays that intent to build PracticeLessonActivity. The practice list shows one row per
 * question, and a right pick turns green and disables every answer of that question.
 */
package com.lorvinex.bunnyenglish

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PracticeLessonActivityTest {

    @Test
    fun exerciseRowOpensThePracticeAndPicksAreMarked() {
        val lessonIntent = Intent(ApplicationProvider.getApplicationContext(), LessonDetailsActivity::class.java)
            .putExtra("fileName", "lessons/simple_present.json")
        val lesson = Robolectric.buildActivity(LessonDetailsActivity::class.java, lessonIntent).setup().get()
        lesson.findViewById<RecyclerView>(R.id.recyclerView).holderAt(14).itemView
            .findViewById<View>(R.id.sectionExercise).performClick()
        val intent = shadowOf(lesson).nextStartedActivity
        assertEquals(PracticeLessonActivity::class.java.name, intent.component?.className)
        assertEquals("practice/simple_present.json", intent.getStringExtra("fileName"))

        val practice = Robolectric.buildActivity(PracticeLessonActivity::class.java, intent).setup().get()
        val list = practice.findViewById<RecyclerView>(R.id.recyclerView)
        // Both questions of the practice file land in the single section built by parseLessons,
        // one row each.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(listOf("Question 1", "My father ___ in a bank.", "works", "work"), list.holderAt(0).itemView.texts())
        assertEquals(listOf("Question 2", "We ___ football on Sundays.", "plays", "playing", "play"),
            list.holderAt(1).itemView.texts())

        val third = list.holderAt(1).itemView.findViewById<Button>(R.id.btnVThree)
        third.performClick()
        // The expected colour comes from the green drawable, so the test does not depend on its
        // value.
        assertEquals(third.drawableColor(R.drawable.rounded_corner_ans_button_green), third.backgroundColor())
        assertTrue(listOf(R.id.btnVOne, R.id.btnVTwo, R.id.btnVThree)
            .none { list.holderAt(1).itemView.findViewById<Button>(it).isEnabled })
    }
}
