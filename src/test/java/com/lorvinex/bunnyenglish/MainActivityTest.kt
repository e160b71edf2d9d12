/*
 * Checks the app start and the menu screen under Robolectric. The launch helper goes through the
 * package's launcher intent, so it also proves that MainActivity is the entry point. The first
 * test checks the menu text and the four unique periodic works that the application class
 * enqueues, then draws the screen into a PNG. The other tests check where menu rows and buttons
 * lead and how the about dialog behaves. Works are read from the test WorkManager that
 * TestBunnyApplication sets up before the real onCreate runs.
 */
package com.lorvinex.bunnyenglish

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.lorvinex.bunnyenglish.common.BunnyData
import com.lorvinex.bunnyenglish.common.DailyLessonGenerator
import com.lorvinex.bunnyenglish.common.LessonNotificationGenerator
import com.lorvinex.bunnyenglish.common.Motivatior
import com.lorvinex.bunnyenglish.common.WordNotificationGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Starts the app as the launcher does. */
    private fun launch(): MainActivity {
        // The !! fails the test at once if the package has no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** The start: the menu from lessons.json, and the four daily works. Prints the screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun startShowsTheMenuAndEnqueuesTheDailyWorks() {
        val activity = launch()
        // texts skips views that are not visible, so only what the screen actually shows is
        // matched.
        val shown = activity.window.decorView.texts()
        assertTrue(shown.containsAll(listOf("01", "Tenses", "කාල", "Present tenses", "Simple present tense",
            "02", "Actions now", "Present continuous tense", "Vocabulary", "About")))

        val works = mapOf(
            BunnyData.DAILY_LESSON_GENERATOR to DailyLessonGenerator::class.java,
            BunnyData.DAILY_WORD_NOTIFICATION_GENERATOR to WordNotificationGenerator::class.java,
            BunnyData.DAILY_LESSON_NOTIFICATION_GENERATOR to LessonNotificationGenerator::class.java,
            BunnyData.DAILY_QUOTE_NOTIFICATION_GENERATOR to Motivatior::class.java
        )
        for ((name, worker) in works) {
            // single fails unless exactly one work is registered under each unique name.
            val info = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().single()
            assertEquals(WorkInfo.State.ENQUEUED, info.state)
            // WorkManager tags each request with its worker's class name, which ties each unique
            // name to the right worker. The work name serves as the failure message.
            assertTrue(name, worker.name in info.tags)
        }

        println("First screen:\n  " + shown.joinToString("\n  "))
        // The native graphics mode set on this test makes draw produce real pixels for the
        // screenshot.
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots/main.png")
        // The output folder is created relative to the test run's working directory.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }

    @Test
    fun subTopicOpensCategoryForType1AndLessonOtherwise() {
        val activity = launch()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)

        list.rowWithText("Present tenses").performClick()
        // The same list gives the category screen for one row and the lesson page for another,
        // each with that row's file name.
        var started = shadowOf(activity).nextStartedActivity
        assertEquals(LessonCategoryActivity::class.java.name, started.component?.className)
        assertEquals("category/present_tenses.json", started.getStringExtra("fileName"))

        list.rowWithText("Simple present tense").performClick()
        started = shadowOf(activity).nextStartedActivity
        assertEquals(LessonDetailsActivity::class.java.name, started.component?.className)
        assertEquals("lessons/simple_present.json", started.getStringExtra("fileName"))

        // A topic row opens nothing.
        list.rowWithText("Tenses").performClick()
        // The reads above drained the recorded intents, so null here means the topic tap started
        // nothing.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun vocabularyOpensAndAboutShowsVersionPrivacyAndCloses() {
        val activity = launch()
        activity.findViewById<Button>(R.id.btnVocabulary).performClick()
        assertEquals(VocabularyActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component?.className)

        activity.findViewById<Button>(R.id.btnAbout).performClick()
        // Idling the main looper lets pending work from show run before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is AboutUsDialog && dialog.isShowing)
        assertEquals("Version 1.0", dialog.findViewById<TextView>(R.id.lblVersion).text.toString())

        dialog.findViewById<TextView>(R.id.lblPrivacy).performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse("https://lessons-app.example/privacy.html"), browser.data)
        // Opening the privacy page leaves the about dialog showing; only the back button dismisses
        // it.
        assertTrue(dialog.isShowing)

        dialog.findViewById<ImageView>(R.id.backButton).performClick()
        assertFalse(dialog.isShowing)
    }
}
