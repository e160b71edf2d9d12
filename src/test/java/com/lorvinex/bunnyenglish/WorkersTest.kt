/*
 * Robolectric tests for the daily background workers, each run synchronously and required to
 * succeed. The generator must store nothing before hour 6 and must store a word, lesson and quote
 * once per day after that. It posts the quote notification from hour 9 and the word notification
 * from hour 15, and only after the quote. Each notification worker posts only when its stored item
 * exists. State lives in shared preferences and the notification manager, both cleared before each
 * test, and the local hour is forced through the default time zone.
 */
package com.lorvinex.bunnyenglish

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.lorvinex.bunnyenglish.common.DailyLesson
import com.lorvinex.bunnyenglish.common.DailyLessonGenerator
import com.lorvinex.bunnyenglish.common.LessonNotificationGenerator
import com.lorvinex.bunnyenglish.common.Motivatior
import com.lorvinex.bunnyenglish.common.SharedPreferenceManager
import com.lorvinex.bunnyenglish.common.WordNotificationGenerator
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class WorkersTest {
    private val app: Context = ApplicationProvider.getApplicationContext()
    /**
     * Saved so the zone changes made by atHour can be undone after each test.
     */
    private val defaultZone = TimeZone.getDefault()

    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** The app's start has run the enqueued works once already: each test starts from nothing. */
    @Before
    fun clearWhatTheStartLeft() {
        // commit() writes synchronously, so the cleared data is in place before the test body
        // reads it.
        app.getSharedPreferences("FILE_APPLICATION_DATA", Context.MODE_PRIVATE).edit().clear().commit()
        manager.cancelAll()
    }

    @After
    fun restoreZone() = TimeZone.setDefault(defaultZone)

    /** Moves the local clock to the given hour by choosing the time zone. */
    private fun atHour(hour: Int) {
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // Example: UTC 20 and wanted hour 5 give floorMod(-15, 24) = 9, so GMT+9; wanted 16 at UTC
        // 1 gives 15, past the +14 limit of real zones, so it becomes -9 and GMT-9 reads 16 on the
        // previous day.
        var offset = Math.floorMod(hour - utcHour, 24)
        if (offset > 14) offset -= 24
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (if (offset < 0) "-" else "+") + Math.abs(offset)))
        assertEquals(hour, Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
    }

    private fun run(worker: Class<out ListenableWorker>) {
        // Calls doWork directly on the test thread instead of going through WorkManager, so the
        // result is known when this returns.
        val result = (TestListenableWorkerBuilder.from(app, worker).build() as androidx.work.Worker).doWork()
        assertEquals(ListenableWorker.Result.success(), result)
    }

    /** The notifications posted, by id, with their titles. */
    private fun posted(): Map<Int, String?> {
        return shadowOf(manager).activeNotifications.associate {
            it.id to it.notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
        }
    }

    /**
     * Titles are expected as the English and Sinhala headers joined by a dash for words and
     * lessons, and the English header alone for quotes.
     */
    private fun stored(headerEn: String) = DailyLesson().apply {
        this.headerEn = headerEn
        headerSn = "සිංහල"
        description = "about $headerEn"
    }

    @Test
    fun generatorStoresWordLessonAndQuoteOnceADayFrom6() {
        atHour(5)
        run(DailyLessonGenerator::class.java)
        assertNull(SharedPreferenceManager.getTodayWord())

        atHour(7)
        run(DailyLessonGenerator::class.java)
        val word = SharedPreferenceManager.getTodayWord()!!
        assertEquals(0, word.type)
        assertTrue(word.headerEn in listOf("Apple", "Book", "Water"))
        val lesson = SharedPreferenceManager.getTodayLesson()!!
        assertEquals(1, lesson.type)
        assertEquals("Lesson of the Day", lesson.title)
        assertTrue(listOf(lesson.headerEn, lesson.headerSn, lesson.description) in listOf(
            listOf("Tenses", "කාල", "She reads a book every day."),
            listOf("Actions now", "දැන් සිදුවන ක්‍රියා", "I am reading a book now.")))
        val quote = SharedPreferenceManager.getTodayQuote()!!
        assertEquals(2, quote.type)
        assertTrue(quote.headerEn!!.endsWith(" Motivation"))
        assertTrue(quote.headerSn!!.isNotEmpty())
        // Generating content at hour 7 must not post anything.
        assertEquals(emptyMap<Int, String?>(), posted())

        // Later the same day nothing is generated again.
        SharedPreferenceManager.setTodayWord(stored("Kept"))
        run(DailyLessonGenerator::class.java)
        assertEquals("Kept", SharedPreferenceManager.getTodayWord()!!.headerEn)
    }

    @Test
    fun generatorPostsTheQuoteFrom9AndTheWordFrom15AfterTheQuote() {
        atHour(10)
        run(DailyLessonGenerator::class.java)
        // Two runs at hour 10 must leave exactly one notification, the quote under id 1003, and no
        // word notification yet.
        run(DailyLessonGenerator::class.java)
        val quote = SharedPreferenceManager.getTodayQuote()!!
        assertEquals(mapOf(1003 to quote.headerEn), posted())

        atHour(16)
        // Resets the quote's posted date to 0, and the next run must still leave only the quote's
        // id: the word waits for a run after the quote.
        SharedPreferenceManager.setQuoteNotificationGeneratedDate(0)
        run(DailyLessonGenerator::class.java)
        assertEquals(setOf(1003), posted().keys)
        run(DailyLessonGenerator::class.java)
        assertEquals("Vocabulary", posted()[1001])
    }

    @Test
    fun wordNotificationPostsTheStoredWord() {
        // With no stored word the worker must post nothing.
        run(WordNotificationGenerator::class.java)
        assertEquals(emptyMap<Int, String?>(), posted())
        SharedPreferenceManager.setTodayWord(stored("Apple"))
        run(WordNotificationGenerator::class.java)
        assertEquals(mapOf(1001 to "Apple - සිංහල"), posted())
    }

    @Test
    fun lessonNotificationPostsTheStoredLesson() {
        run(LessonNotificationGenerator::class.java)
        assertEquals(emptyMap<Int, String?>(), posted())
        SharedPreferenceManager.setTodayLesson(stored("Tenses"))
        run(LessonNotificationGenerator::class.java)
        assertEquals(mapOf(1002 to "Tenses - සිංහල"), posted())
    }

    @Test
    fun quoteNotificationPostsTheStoredQuote() {
        run(Motivatior::class.java)
        assertEquals(emptyMap<Int, String?>(), posted())
        SharedPreferenceManager.setTodayQuote(stored("Monday Motivation"))
        run(Motivatior::class.java)
        assertEquals(mapOf(1003 to "Monday Motivation"), posted())
    }
}
