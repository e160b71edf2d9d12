/*
 * Robolectric test of the exported testers-only screen. A name typed into its input plus a button
 * press must start another activity with the testMode extra set, and that intent is then replayed
 * to build the target screen. Files written to the emulated external storage must open by bare
 * name as a four-item lesson or a two-item practice, and an empty name must give an empty list.
 */
package com.lorvinex.bunnyenglish

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TestersOnlyActivityTest {
    private val app: Context = ApplicationProvider.getApplicationContext()

    /** Types a name, presses a button, and opens the screen that the button starts. */
    private fun press(name: String, button: Int): RecyclerView {
        val component = ComponentName(app.packageName, "com.lorvinex.bunnyenglish.TestersOnlyActivity")
        // Fails unless the manifest marks the activity exported, so other apps can start it.
        assertTrue(app.packageManager.getActivityInfo(component, 0).exported)
        val testers = Robolectric.buildActivity(TestersOnlyActivity::class.java, Intent().setComponent(component))
            .setup().get()
        testers.findViewById<EditText>(R.id.input).setText(name)
        testers.findViewById<Button>(button).performClick()
        // Takes the intent the click started from the shadow's queue of started activities.
        val intent = shadowOf(testers).nextStartedActivity
        assertTrue(intent.getBooleanExtra("testMode", false))
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<LessonDetailsActivity>
        return Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.recyclerView)
    }

    @Test
    fun typedFilesOpenFromExternalStorage() {
        val storage = Environment.getExternalStorageDirectory()
        File(storage, "draft.json").writeText(app.assets.open("lessons/present_continuous.json").reader().readText())
        // quiz.json sits in a subfolder yet is typed by name alone, so the lookup must reach below
        // the storage root.
        File(storage, "A").mkdirs()
        File(storage, "A/quiz.json").writeText(app.assets.open("practice/simple_present.json").reader().readText())

        val lesson = press("draft.json", R.id.btnDetail)
        assertEquals("Present Continuous", lesson.rootView.findViewById<TextView>(R.id.lblTitle).text.toString())
        assertEquals(4, lesson.adapter!!.itemCount)

        for (button in listOf(R.id.btnSentence, R.id.btnBlank)) {
            val practice = press("quiz.json", button)
            assertTrue(practice.context is PracticeLessonActivity)
            assertEquals(2, practice.adapter!!.itemCount)
        }

        // No name opens an empty screen.
        assertEquals(0, press("", R.id.btnDetail).adapter!!.itemCount)
    }
}
