/*
 * Posts today's lesson as a system notification from a WorkManager worker. Each run reads the
 * lesson from SharedPreferenceManager and posts only when one exists and the device runs Android
 * 8.0 (API 26) or later; the title joins both headers and the text is the description. The run
 * reports success in every case, so a missing lesson or an older device does not make WorkManager
 * retry.
 */
package com.lorvinex.bunnyenglish.common

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lorvinex.bunnyenglish.R

class LessonNotificationGenerator(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    val TAG = LessonNotificationGenerator::class.java.canonicalName
    val context: Context = appContext
    val CHANNEL_ID = "CHANNEL_ID_LESSON"

    override fun doWork(): Result {
        Log.d(TAG, "doWork")

        val dailyLesson = SharedPreferenceManager.getTodayLesson()
        Log.d(TAG, "dailyLesson: ${dailyLesson?.headerEn}")

        if (dailyLesson != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_DEFAULT

                val channel = NotificationChannel(CHANNEL_ID, "lesson", importance).apply {
                    description = "send lesson daily"
                }

                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // Registering a channel that already exists under this id does not create a
                // duplicate, so repeating it on each run is harmless.
                notificationManager.createNotificationChannel(channel)

                val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(dailyLesson.headerEn + " - " + dailyLesson.headerSn)
                    .setContentText(dailyLesson.description)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)

                // The fixed id 1002 makes each run replace the previous lesson notification
                // instead of stacking a new one, and keeps it apart from Motivatior's 1003.
                notificationManager.notify(1002, builder.build())
            }
        }

        return Result.success()
    }
}
