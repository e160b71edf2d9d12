/*
 * Checks the lesson category screen under Robolectric, using the bundled
 * category/present_tenses.json asset. The first test reaches the screen as a user does, from the
 * menu's Present tenses row. It then checks the titles, the grid's spans and widths, and the file
 * each item opens. The second test starts the screen directly on a narrow screen and checks that
 * the grid collapses to one column.
 */
package com.lorvinex.bunnyenglish

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class LessonCategoryActivityTest {

    @Test
    fun categoryFromTheMenuShowsTitlesAndItemsThatOpenTheirLessons() {
        val menu = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        menu.findViewById<RecyclerView>(R.id.recyclerView).rowWithText("Present tenses").performClick()
        // Robolectric only records the started intent. The test reuses it to build the category
        // screen, so the file name is the one the menu put there.
        val intent = shadowOf(menu).nextStartedActivity
        val activity = Robolectric.buildActivity(LessonCategoryActivity::class.java, intent).setup().get()

        assertEquals("Present Tenses", activity.findViewById<TextView>(R.id.lblTitle).text.toString())
        val titleOne = activity.findViewById<TextView>(R.id.lblTitleOne)
        assertEquals("වර්තමාන කාල", titleOne.text.toString())
        assertEquals(View.VISIBLE, titleOne.visibility)
        assertEquals("Choose a lesson", activity.findViewById<TextView>(R.id.lblTitleTwo).text.toString())

        // Two grid items side by side, then a long item across both columns.
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val layout = list.layoutManager as GridLayoutManager
        assertEquals(2, layout.spanCount)
        assertEquals(listOf(1, 1, 2), (0..2).map { layout.spanSizeLookup.getSpanSize(it) })
        // The width is compared with one and a half single items rather than tested for equality,
        // which leaves room for margins and still rules out a one-column item.
        assertTrue(list.holderAt(2).itemView.width > list.holderAt(0).itemView.width * 3 / 2)
        assertEquals(listOf("Simple present", "Present continuous", "Simple present: the whole lesson"),
            (0..2).map { list.holderAt(it).itemView.texts().single() })

        list.holderAt(1).itemView.findViewById<View>(R.id.textContainer).performClick()
        // nextStartedActivity removes the intent it returns, so the later read sees only the long
        // item's launch.
        var started = shadowOf(activity).nextStartedActivity
        assertEquals(LessonDetailsActivity::class.java.name, started.component?.className)
        assertEquals("lessons/present_continuous.json", started.getStringExtra("fileName"))

        list.holderAt(2).itemView.findViewById<View>(R.id.textContainer).performClick()
        started = shadowOf(activity).nextStartedActivity
        // The long item opens the whole simple present lesson, the same file the menu's lesson row
        // opens.
        assertEquals("lessons/simple_present.json", started.getStringExtra("fileName"))
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp-xhdpi")
    fun narrowScreenShowsOneColumnWithTheLongItemInIt() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), LessonCategoryActivity::class.java)
            .putExtra("fileName", "category/present_tenses.json")
        val list = Robolectric.buildActivity(LessonCategoryActivity::class.java, intent).setup().get()
            .findViewById<RecyclerView>(R.id.recyclerView)
        // At 320dp wide the grid has one column, so the long item is no wider than an ordinary
        // one.
        assertEquals(1, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(list.holderAt(0).itemView.width, list.holderAt(2).itemView.width)
    }
}
