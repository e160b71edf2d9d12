/*
 * Runs as a WorkManager worker that posts today's stored word as a notification. It reads the word
 * through SharedPreferenceManager, so initialize must already have run in the process. Nothing is
 * shown when no word is stored or when the device runs below Android 8.0. Each run reports success
 * regardless.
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

class WordNotificationGenerator(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    val TAG= WordNotificationGenerator::class.java.canonicalName

    val context= appContext

    val CHANNEL_ID="CHANNEL_ID_WORD"

    override fun doWork(): Result {
        Log.d(TAG,"doWork")

        val word= SharedPreferenceManager.getTodayWord()

        // nothing to notify when no word is stored for today
        if (word != null) {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    CHANNEL_ID,
                    "vocabulary",
                    NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    description = "send words daily"
                }
                // Register the channel with the system
                val notificationManager: NotificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Creating a channel that already exists with the same values does nothing, so
                // repeating this on every run is harmless.
                notificationManager.createNotificationChannel(channel)


                val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle("${word.headerEn} - ${word.headerSn}")
                    .setContentText(word.description)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)

                // The fixed id 1001 makes each new word notification replace the previous one
                // instead of stacking.
                notificationManager.notify(1001, builder.build())
            }
        }


        return Result.success()

    }

}
