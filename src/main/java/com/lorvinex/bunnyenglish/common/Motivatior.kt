/*
 * Posts today's motivational quote as a notification from a WorkManager worker, with the quote's
 * headerEn as title and its headerSn as text. It fetches the quote from SharedPreferenceManager
 * and skips posting when none exists or the device is below Android 8.0. It reports success either
 * way, so WorkManager does not retry.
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

class Motivatior (appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    val TAG = Motivatior::class.java.canonicalName
    val context: Context = appContext
    val CHANNEL_ID = "CHANNEL_ID_MOTIVATE"

    override fun doWork(): Result {
        Log.d(TAG, "doWork")
        val quote = SharedPreferenceManager.getTodayQuote()
        Log.d(TAG, "weekDay: ${quote?.headerEn}")

        if (quote != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                // Re-creating this channel on every run leaves an existing channel with the same
                // id in place rather than adding a second one.
                val channel = NotificationChannel(CHANNEL_ID, "mativate", importance).apply {
                    description = "send mativation daily"
                }
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)

                val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(quote.headerEn.toString())
                    .setContentText(quote.headerSn)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)

                // Id 1003 keeps the quote notification separate from the lesson one (1002), while
                // each new quote replaces the previous quote.
                notificationManager.notify(1003, builder.build())
            }
        }

        return Result.success()
    }
}
