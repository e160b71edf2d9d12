package com.lorvinex.bunnyenglish

import androidx.work.testing.WorkManagerTestInitHelper

/**
 * The app as the tests start it: a fresh test WorkManager for each test, then the app's own
 * onCreate. Named in robolectric.properties.
 */
class TestBunnyApplication : BunnyApplication() {
    override fun onCreate() {
        WorkManagerTestInitHelper.initializeTestWorkManager(this)
        super.onCreate()
    }
}
