/*
 * Exercises LessonDetailsActivity under Robolectric, on the bundled simple present and present
 * continuous lessons and on a temporary file. The open helper builds the activity from the
 * fileName and testMode extras and returns its list. The row helper scrolls to a position and lays
 * the list out, so even rows far down have a bound holder. The tests cover the order and content
 * of every row kind, two-digit lesson numbers, reading a file path in test mode, and answer
 * buttons that keep their colour and lock once a row is laid out again.
 */
package com.lorvinex.bunnyenglish

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LessonDetailsActivityTest {

    /**
     * testMode defaults to false, so callers read assets unless they ask otherwise.
     */
    private fun open(fileName: String, testMode: Boolean = false): RecyclerView {
        val intent = Intent(ApplicationProvider.getApplicationContext(), LessonDetailsActivity::class.java)
            .putExtra("fileName", fileName).putExtra("testMode", testMode)
        val activity = Robolectric.buildActivity(LessonDetailsActivity::class.java, intent).setup().get()
        return activity.findViewById(R.id.recyclerView)
    }

    private fun RecyclerView.row(position: Int): View = holderAt(position).itemView

    @Test
    fun lessonPageShowsEveryRowType() {
        val list = open("lessons/simple_present.json")
        assertEquals("Simple Present", (list.rootView.findViewById<TextView>(R.id.lblTitle)).text.toString())
        // The expected list is the adapter's view type at each position, in file order. Any change
        // to the lesson asset or to the row mapping changes it.
        assertEquals(listOf(2, 1, 3, 4, 5, 6, 100, 3, 9, 10, 7, 11, 200, 8, 20),
            (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) })

        assertEquals(listOf("01", "Simple present tense", "සරල වර්තමාන කාලය"), list.row(0).texts())
        assertNotNull(list.row(1).findViewById<ImageView>(R.id.imgLesson).drawable)
        assertEquals(listOf("A habit happens again and again."), list.row(1).texts())
        assertEquals(listOf("When do we use it?", "අප එය භාවිතා කරන්නේ කවදාද?"), list.row(2).texts())
        assertEquals(listOf("පුරුදු සහ නිතර සිදුවන දේ සඳහා සරල වර්තමාන කාලය භාවිතා වේ."), list.row(3).texts())
        assertEquals(listOf("She reads a book every day.", "ඇය සෑම දිනකම පොතක් කියවයි."), list.row(4).texts())
        // Rows 5 and 10 each show exactly one of the three spacers: row 5 the item spacer, row 10
        // the bottom one.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE),
            listOf(R.id.itemSpace, R.id.bottomSpace, R.id.topSpace).map { list.row(5).findViewById<View>(it).visibility })
        assertNotNull(list.row(6).findViewById<View>(R.id.adViewContainer))
        assertEquals(listOf("Pick the right word", "He ___ to school every day.", "goes", "go"), list.row(8).texts())
        assertEquals(listOf("Pick the right word", "They ___ tea in the morning.", "drinks", "drink", "drinking"),
            list.row(9).texts())
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE),
            listOf(R.id.itemSpace, R.id.bottomSpace, R.id.topSpace).map { list.row(10).findViewById<View>(it).visibility })
        // Sinhala HTML reaches the web view as UTF-8 text, not as URL-encoded data.
        val web = shadowOf(list.row(11).findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL
        assertEquals("<p>I <b>work</b>. You <b>work</b>. He <b>works</b>.</p><p>ඔහු වැඩ කරයි.</p>", web.data)
        assertEquals("UTF-8", web.encoding)
        assertNotNull(list.row(12).findViewById<View>(R.id.adViewContainer))
        assertEquals(listOf("Practice the simple present", "සරල වර්තමාන කාලය පුහුණු වන්න"), list.row(14).texts())
    }

    @Test
    fun lessonNumberHasTwoDigitsAndTestModeReadsAFile() {
        val file = File.createTempFile("lesson", ".json")
        // The second section is an empty object, and since only one item is counted it adds no
        // rows. lessonNo 12 is written as a JSON number yet shows as the text 12.
        file.writeText("""{"mainTitle":"T","lessonArray":[{"sectionArray":[{"type":2,"lessonNo":12,"titleEn":"Twelve"}]},{}]}""")
        // With testMode true, the path is read as a file on disk rather than as an asset name.
        val list = open(file.path, testMode = true)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("12", list.row(0).findViewById<TextView>(R.id.lblNumber).text.toString())
        // A missing lesson file leaves an empty page.
        assertEquals(0, open(file.path).adapter!!.itemCount)
    }

    @Test
    fun questionPickIsMarkedAndLockedAlsoAfterScrolling() {
        val list = open("lessons/simple_present.json")
        val twoChoice = list.row(8)
        // Colours are read from the drawables themselves, so the test does not hard-code colour
        // values.
        val green = twoChoice.drawableColor(R.drawable.rounded_corner_ans_button_green)
        val red = twoChoice.drawableColor(R.drawable.rounded_corner_ans_button_red)
        val neutral = twoChoice.drawableColor(R.drawable.rounded_corner_ans_button_background)

        // Picks the second answer of each question: the first question's pick is marked red, the
        // second's green.
        twoChoice.findViewById<Button>(R.id.btnHTwo).performClick()
        val threeChoice = list.row(9)
        threeChoice.findViewById<Button>(R.id.btnVTwo).performClick()

        // Reaching row 14 scrolls the list away from rows 8 and 9, so reading them again checks
        // the marks after those rows are laid out anew.
        list.row(14)
        val buttons = listOf(R.id.btnHOne, R.id.btnHTwo).map { list.row(8).findViewById<Button>(it) }
        // A wrong pick colours only that button, and the right answer is not turned green.
        assertEquals(listOf(neutral, red), buttons.map { it.backgroundColor() })
        assertTrue(buttons.none { it.isEnabled })
        val three = listOf(R.id.btnVOne, R.id.btnVTwo, R.id.btnVThree).map { list.row(9).findViewById<Button>(it) }
        assertEquals(listOf(neutral, green, neutral), three.map { it.backgroundColor() })
        assertTrue(three.none { it.isEnabled })

        // An unanswered question stays open.
        val other = open("lessons/present_continuous.json").row(3).findViewById<Button>(R.id.btnHOne)
        assertTrue(other.isEnabled)
        assertEquals(neutral, other.backgroundColor())
        // Without distinct colours, the comparisons above could pass by accident.
        assertFalse(red == green || green == neutral)
    }
}
