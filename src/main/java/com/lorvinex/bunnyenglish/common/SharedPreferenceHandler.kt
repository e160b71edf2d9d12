/*
 * Wraps Android SharedPreferences to read and write typed values in a named private preference
 * file chosen per call. Each getter returns the stored value, or the supplied default when the key
 * is absent. The nullable String, Int and Long setters remove the key when given null. Every
 * setter except the Boolean one refuses a key that BunnyData.isNullOrEmpty rejects, returning
 * false without touching the file. Writes go through commit, so they finish synchronously and
 * report their outcome as a Boolean.
 */
package com.lorvinex.bunnyenglish.common

import android.content.Context
import android.content.SharedPreferences

class SharedPreferenceHandler(private var mContext: Context) {
    private val TAG = SharedPreferenceHandler::class.java.canonicalName


    /**
     * MODE_PRIVATE keeps the file readable only by this app, and the same name yields the same
     * shared instance on each call.
     */
    private fun getSharedPrefInstance(fileName: String): SharedPreferences {
        return mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    /**
     * Get saved value from preference.
     *
     */
    fun getPreference(filename: String, key: String, defaultVal: String): String {
        // getString returns the non-null defaultVal for a missing key, which is what the !! relies
        // on.
        return getSharedPrefInstance(filename).getString(key, defaultVal)!!
    }

    fun getPreference(filename: String, key: String, defaultVal: Boolean): Boolean {
        return getSharedPrefInstance(filename).getBoolean(key, defaultVal)
    }

    fun getPreference(filename: String, key: String, defaultVal: Int): Int {
        return getSharedPrefInstance(filename).getInt(key, defaultVal)
    }

    fun getPreference(filename: String, key: String, defaultVal: Long): Long {
        return getSharedPrefInstance(filename).getLong(key, defaultVal)
    }

    /**
     * Save value to preference; a null value removes the key.
     */
    fun saveToPreferences(filename: String, key: String, value: String?): Boolean
    {
        if (!BunnyData.isNullOrEmpty(key)) {
            val prefs = getSharedPrefInstance(filename).edit()
            if (value != null)
                prefs.putString(key, value).commit()
            else
                prefs.remove(key).commit()

            return prefs.commit()
        }
        return false
    }

    /**
     * This overload has no key check, so an empty key is written as it is.
     */
    fun saveToPreferences(filename: String, key: String, value: Boolean): Boolean {
        val prefs = getSharedPrefInstance(filename).edit()
        prefs.putBoolean(key, value)
        return prefs.commit()
    }

    fun saveToPreferences(filename: String, key: String, value: Int?): Boolean {
        if (!BunnyData.isNullOrEmpty(key)) {
            val prefs = getSharedPrefInstance(filename).edit()
            if (value != null)
                prefs.putInt(key, value).commit()
            else
                prefs.remove(key).commit()

            return prefs.commit()
        }
        return false
    }

    fun saveToPreferences(filename: String, key: String, value: Long?): Boolean {
        if (!BunnyData.isNullOrEmpty(key)) {
            val prefs = getSharedPrefInstance(filename).edit()
            if (value != null)
                prefs.putLong(key, value).commit()
            else
                prefs.remove(key).commit()

            return prefs.commit()
        }
        return false
    }

    fun saveToPreferences(filename: String, key: String, value: Float): Boolean {
        if (!BunnyData.isNullOrEmpty(key)) {
            val prefs = getSharedPrefInstance(filename).edit()
            prefs.putFloat(key, value)
            return prefs.commit()
        }
        return false
    }

    /**
     * Reading the value back needs getLong followed by java.lang.Double.longBitsToDouble, since
     * the file holds a long rather than a double.
     */
    fun saveToPreferences(filename: String, key: String, value: Double): Boolean {
        if (!BunnyData.isNullOrEmpty(key)) {
            val prefs = getSharedPrefInstance(filename).edit()
            // Doubles are stored as their raw long bits
            prefs.putLong(key, java.lang.Double.doubleToRawLongBits(value))
            return prefs.commit()
        }
        return false
    }
}
