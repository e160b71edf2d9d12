/*
 * Holds app-wide flags, an update request code and work names, plus two small helpers: a network
 * check over every network the device knows, and a null-or-empty string test.
 */
package com.lorvinex.bunnyenglish.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

object BunnyData {

    val TEST_MODE = false
    val ADV_ENABLED = true
    val APP_UPDATE_REQUEST_CODE = 100

    val DAILY_LESSON_GENERATOR ="DAILY_LESSON_GENERATOR"
    val DAILY_WORD_NOTIFICATION_GENERATOR ="DAILY_WORD_NOTIFICATION_GENERATOR"
    val DAILY_LESSON_NOTIFICATION_GENERATOR ="DAILY_LESSON_NOTIFICATION_GENERATOR"
    val DAILY_QUOTE_NOTIFICATION_GENERATOR ="DAILY_QUOTE_NOTIFICATION_GENERATOR"

    /**
     * Returns true once any known network reports Wi-Fi, cellular or Ethernet transport. Networks
     * whose capabilities come back null are skipped, and with no networks the result stays false.
     * The loop never stops early, so every network is checked.
     */
    fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var result = false
            val networks: Array<Network> = connectivityManager.allNetworks
            networks.forEach { network ->
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                networkCapabilities?.let {
                    if (it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    ) {
                        result = true
                    }
                }
            }

            return result
    }

    /**
     * Only null and the exact empty string count; a string of spaces returns false.
     */
    fun isNullOrEmpty (input: String?): Boolean {
        if (input == null || input == "")
            return true
        return false
    }

}
