package com.lorvinex.bunnyenglish

import android.app.Application
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.lorvinex.bunnyenglish.common.BunnyData
import com.lorvinex.bunnyenglish.common.DailyLessonGenerator
import com.lorvinex.bunnyenglish.common.LessonNotificationGenerator
import com.lorvinex.bunnyenglish.common.Motivatior
import com.lorvinex.bunnyenglish.common.SharedPreferenceManager
import com.lorvinex.bunnyenglish.common.WordNotificationGenerator
import java.util.concurrent.TimeUnit

/**
 * Runs before any screen or worker of the process: sets up the preferences that every worker
 * reads, and enqueues the daily works. WorkManager initializes on demand from this provider.
 */
open class BunnyApplication : Application(), Configuration.Provider {

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        SharedPreferenceManager.initialize(this)

        // The generator decides by the hour itself, so it runs hourly; the notifications daily.
        enqueue(BunnyData.DAILY_LESSON_GENERATOR, DailyLessonGenerator::class.java, 1)
        enqueue(BunnyData.DAILY_WORD_NOTIFICATION_GENERATOR, WordNotificationGenerator::class.java, 24)
        enqueue(BunnyData.DAILY_LESSON_NOTIFICATION_GENERATOR, LessonNotificationGenerator::class.java, 24)
        enqueue(BunnyData.DAILY_QUOTE_NOTIFICATION_GENERATOR, Motivatior::class.java, 24)
    }

    /**
     * Work already enqueued under the name is kept, so a restart does not reset its schedule.
     */
    private fun enqueue(name: String, worker: Class<out ListenableWorker>, hours: Long) {
        val request = PeriodicWorkRequest.Builder(worker, hours, TimeUnit.HOURS).build()
        WorkManager.getInstance(this)
            .enqueueUniquePeriodicWork(name, ExistingPeriodicWorkPolicy.KEEP, request)
    }
}
