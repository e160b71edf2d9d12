/*
 * Checks that navigating while offline shows NoInternetDialog instead of starting the screen, and
 * that Done retries. The test clears all networks and taps a lesson row. It then presses Done once
 * while still offline and once after adding a Wi-Fi network. latestDialog idles the main looper
 * and returns the newest dialog, asserting that it is showing.
 */
package com.lorvinex.bunnyenglish

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class NoInternetDialogTest {

    private fun latestDialog(): NoInternetDialog {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as NoInternetDialog
        assertTrue(dialog.isShowing)
        return dialog
    }

    @Test
    fun offlineNavigationShowsTheDialogAndDoneRetries() {
        val connectivity = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Clearing every network makes the app see no connection from the first tap.
        shadowOf(connectivity).clearAllNetworks()

        val menu = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        menu.findViewById<RecyclerView>(R.id.recyclerView).rowWithText("Simple present tense").performClick()
        val first = latestDialog()
        assertNull(shadowOf(menu).nextStartedActivity)

        // Still offline: the dialog goes and a new one comes.
        first.findViewById<Button>(R.id.btnDone).performClick()
        val second = latestDialog()
        // A retry that still fails shows a new dialog object rather than reusing the first one.
        assertNotSame(first, second)
        assertFalse(first.isShowing)
        assertNull(shadowOf(menu).nextStartedActivity)

        val network = ShadowNetwork.newInstance(1)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Adds a network and gives it Wi-Fi transport capabilities, so the next retry sees a
        // connection.
        shadowOf(connectivity).addNetwork(network, connectivity.activeNetworkInfo)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)

        second.findViewById<Button>(R.id.btnDone).performClick()
        assertFalse(second.isShowing)
        // Once online, Done dismisses the dialog and the original navigation goes through with its
        // file name.
        val started = shadowOf(menu).nextStartedActivity
        assertEquals(LessonDetailsActivity::class.java.name, started.component?.className)
        assertEquals("lessons/simple_present.json", started.getStringExtra("fileName"))
    }
}
