/*
 * Runs as a WorkManager job that decides what to do from the hour of the day, using day markers in
 * SharedPreferenceManager as its only memory between runs. From 6:00 it picks a random word from
 * the vocabulary asset folder, a random topic from lessons.json and a random quote from
 * quotes.json, then stores them. From 9:00 it posts the stored quote, and from 15:00 the stored
 * word. The word notification waits until the quote notification has been recorded for the same
 * day, so the word is never posted first.
 */
package com.lorvinex.bunnyenglish.common

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lorvinex.bunnyenglish.MainActivity
import com.lorvinex.bunnyenglish.R
import com.lorvinex.bunnyenglish.entity.Quotesresponse
import com.lorvinex.bunnyenglish.entity.TitleResponse
import com.lorvinex.bunnyenglish.entity.VocabularyResponse
import com.lorvinex.bunnyenglish.entity.Word
import com.google.gson.Gson
import java.util.ArrayList
import java.util.Calendar

/**
 * Worker that stores today's word, lesson and quote, and posts the word and quote notifications.
 * Stored day numbers make each step happen at most once per day.
 */
class DailyLessonGenerator (appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {

    val TAG = DailyLessonGenerator::class.java.canonicalName
    val CHANNEL_ID_WORD ="CHANNEL_ID_WORD"
    val CHANNEL_ID_LESSON ="CHANNEL_ID_LESSON"
    val CHANNEL_ID_MOTIVATE ="CHANNEL_ID_MOTIVATE"
    val CHANNEL_ID_UPDATE ="CHANNEL_ID_UPDATE"
    val CHANNEL_ID_SHARE ="CHANNEL_ID_SHARE"
    /**
     * Kept from the constructor for building channels, intents and notifications, while the asset
     * reads use applicationContext.
     */
    val context = appContext

    override fun doWork(): Result {
        Log.d(TAG, "doWork")
        val calendar = Calendar.getInstance()
        // Calendar.DATE gives the day of the month, 1 to 31, and every stored marker below holds
        // this same number.
        val present_day = calendar.get(Calendar.DATE)
        val present_hour = calendar.get(Calendar.HOUR_OF_DAY)
        // Hour above 5 means the content step runs from 6:00 onwards. A run before that falls
        // through the notification checks too, since their thresholds are higher.
        if (present_hour > 5) {
            val lesson_day = SharedPreferenceManager.getLessonGeneratedDate()
            // A missing marker, or one from another day, regenerates all three items. Later runs
            // on the same day leave them as stored.
            if (lesson_day == null || lesson_day != present_day) {

                // Today Vocabulary
                var wordList = listAssetFiles("vocabulary", applicationContext)

                var todayWordLesson = DailyLesson()
                todayWordLesson.title = "Word of the Day"
                if (wordList.isNotEmpty()) {
                    val today = wordList.random()
                    todayWordLesson.headerEn = today?.txtEnglish
                    todayWordLesson.headerSn = today?.txtSinhala
                    todayWordLesson.description = today?.description
                    // Type 0 marks a word lesson, type 1 a lesson and type 2 a quote.
                    todayWordLesson.type = 0
                }
                Log.d(TAG, "Word of the Day : " + todayWordLesson.headerEn)
                SharedPreferenceManager.setTodayWord(todayWordLesson)

                // Today Lesson
                val lessonsJson = readJSONFromAsset("lessons.json", applicationContext)
                // If lessons.json could not be read, Gson returns null for the null text, so
                // topicList stays null and the check below treats it as empty.
                val topicList = Gson().fromJson(lessonsJson, TitleResponse::class.java)?.topicArray

                val todayLesson = DailyLesson()
                todayLesson.title = "Lesson of the Day"
                // With no topics, the stored lesson has only a title, like the word above.
                if (!topicList.isNullOrEmpty()) {
                    val today = topicList.random()
                    todayLesson.headerEn = today.titleEn
                    todayLesson.headerSn = today.titleSn
                    todayLesson.description = today.example
                    todayLesson.type = 1
                }
                Log.d(TAG, "Lesson of the Day : " + todayLesson.headerEn)
                SharedPreferenceManager.setTodayLesson(todayLesson)

                // Motivation
                val jsonString = readJSONFromAsset("quotes.json", applicationContext)
                // If quotes.json cannot be read, no quote is stored on this run.
                if (jsonString != null) {
                    val gson = Gson()
                    val quotesResponse: Quotesresponse? =
                        gson.fromJson(jsonString, Quotesresponse::class.java)

                    // The quote's headerEn comes from the weekday, so a Friday run gives "Friday
                    // Motivation". headerSn holds the randomly chosen message.
                    val day_of_week: Int = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

                    val quote = DailyLesson()
                    quote.type = 2
                    // With no quote list, the stored quote carries only its type and weekday
                    // header.
                    if (quotesResponse?.quotesList != null) {
                        quote.headerSn = quotesResponse?.quotesList?.random()?.msg
                    }
                         when (day_of_week) {
                        Calendar.MONDAY -> quote.headerEn = "Monday Motivation"
                        Calendar.TUESDAY -> quote.headerEn = "Tuesday Motivation"
                        Calendar.WEDNESDAY -> quote.headerEn = "Wednesday Motivation"
                        Calendar.THURSDAY -> quote.headerEn = "Thursday Motivation"
                        Calendar.FRIDAY -> quote.headerEn = "Friday Motivation"
                        Calendar.SATURDAY -> quote.headerEn = "Saturday Motivation"
                        Calendar.SUNDAY -> quote.headerEn = "Sunday Motivation"
                    }
                    SharedPreferenceManager.setTodayQuote(quote)
                }
                // The day is marked only after all three items are stored, so a run that stops
                // before this point repeats the whole step on its next run.
                SharedPreferenceManager.setLessonGeneratedDate(present_day)
            }
        }

        // Notification
        if (present_hour > 14) {
            // From 15:00 the stored word is posted at most once per day.
            var lesson_day = SharedPreferenceManager.getWordNotificationGeneratedDate()
            if (lesson_day == null || lesson_day != present_day) {
                lesson_day = SharedPreferenceManager.getQuoteNotificationGeneratedDate()
                // The quote step runs after this block in the same call. When both notifications
                // become due in one run, the quote is posted at the end of that run and the word
                // on the next.
                if (lesson_day != null && lesson_day == present_day) {
                    val dailyLesson = SharedPreferenceManager.getTodayWord()
                    if (dailyLesson != null) {
                        // Below Android O nothing is posted, yet the day is still recorded below,
                        // so the word is not tried again that day.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            val CHANNEL_ID = CHANNEL_ID_WORD
                            val name: CharSequence = "vocabulary"
                            val Description = "send words daily"
                            val importance = NotificationManager.IMPORTANCE_DEFAULT
                            val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
                            mChannel.description = Description

                            // Register the channel with the system. You can't change the importance
                            // or other notification behaviors after this.
                            val notificationManager =
                                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            // Creating a channel whose ID already exists only updates its name and
                            // description, so repeating this on each run keeps a single channel.
                            notificationManager.createNotificationChannel(mChannel)

                            val bigTextStyle = NotificationCompat.BigTextStyle()
                            // The expanded body shows headerEn and headerSn joined by " - ".
                            bigTextStyle.bigText("${dailyLesson.headerEn} - ${dailyLesson.headerSn}")
                            bigTextStyle.setSummaryText("Vocabulary")

                            // Create an Intent for the activity you want to start
                            val resultIntent = Intent(context, MainActivity::class.java)
                            // Both notifications use request code 0 with the same intent, so they
                            // share one PendingIntent that opens MainActivity.
                            val pendingIntent = PendingIntent.getActivity(context,0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)

                            val mBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
                                .setSmallIcon(R.drawable.app_icon)
                                .setContentTitle("Vocabulary")
                                .setStyle(bigTextStyle)
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setContentIntent(pendingIntent)
                                .setAutoCancel(true)

                            // Fixed IDs, 1001 here and 1003 for the quote, so a new notification
                            // replaces the previous one of its kind instead of stacking.
                            val notificationId = 1001
                            notificationManager.notify(notificationId, mBuilder.build())
                        }
                        SharedPreferenceManager.setWordNotificationGeneratedDate(present_day)
                    }
                }
            }

        }
        // From 9:00 the stored quote is posted at most once per day. By then the content step
        // above has already run for today, so this is today's quote unless quotes.json could not
        // be read.
        if (present_hour > 8) {
            var lesson_day = SharedPreferenceManager.getQuoteNotificationGeneratedDate()
            if (lesson_day == null || lesson_day != present_day) {
                val dailyLesson = SharedPreferenceManager.getTodayQuote()
                Log.d(TAG, "Quote: " + dailyLesson?.headerEn)
                if (dailyLesson != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        val CHANNEL_ID = CHANNEL_ID_MOTIVATE
                        val name: CharSequence = "motivate"
                        val Description = "send motivation daily"
                        val importance = NotificationManager.IMPORTANCE_DEFAULT
                        val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
                        mChannel.description = Description

                        // Register the channel with the system. You can't change the importance
                        // or other notification behaviors after this.
                        val notificationManager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        notificationManager.createNotificationChannel(mChannel)

                        val bigTextStyle = NotificationCompat.BigTextStyle()
                        // The body is the quote message, and the title set below is the weekday
                        // header.
                        bigTextStyle.bigText(dailyLesson.headerSn)
                        bigTextStyle.setSummaryText("Motivation")

                        // Create an Intent for the activity you want to start
                        val resultIntent = Intent(context, MainActivity::class.java)
                        val pendingIntent = PendingIntent.getActivity(context,0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)

                        val mBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.drawable.app_icon)
                            .setContentTitle("${dailyLesson.headerEn}")
                            .setStyle(bigTextStyle)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)

                        val notificationId = 1003
                        notificationManager.notify(notificationId, mBuilder.build())
                    }
                    // Recording this day is what lets the word notification go out on a run after
                    // 15:00.
                    SharedPreferenceManager.setQuoteNotificationGeneratedDate(present_day)
                }
            }

        }

        Log.d(TAG, "success")
        return Result.success()
    }

    /**
     * Reads the whole asset as text and closes the reader through use. Any failure, such as a
     * missing file, is printed and returns null, which callers treat as no data.
     */
    fun readJSONFromAsset(fileName: String, context: Context): String? {
        var json: String? = null
        try {
            json = context.assets?.open(fileName)?.bufferedReader()?.use { it.readText() }
            json?.replace("\\r|\\n", "")
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
        return json
    }
    /**
     * Lists the file names in the asset folder, parses each file as a VocabularyResponse and
     * appends its words in listing order. For files holding 3 and 2 words the result has 5
     * entries. A missing or empty folder gives an empty list.
     */
    private fun listAssetFiles(path: String, context: Context): ArrayList<Word> {
        var result = ArrayList<Word>()
        try {
            val assets: Array<String>? = context.getAssets().list(path)
            if (assets == null || assets.isEmpty()) {
                // Directory is empty or doesn't exist
            } else {
                for (asset in assets) {
                    val wordsJson = readJSONFromAsset(
                        path + "/" + asset,
                        context
                    )
                    val gson = Gson()
                    val vocab_response: VocabularyResponse = gson.fromJson(wordsJson, VocabularyResponse::class.java)
                    // Files with a null or empty word list add nothing.
                    if (!vocab_response.wordsList.isNullOrEmpty())
                        result.addAll (vocab_response.wordsList!!)
                }
            }
        } catch (ex: Exception) {
        }
        // Words read before a failure are kept
        return result
    }

}
