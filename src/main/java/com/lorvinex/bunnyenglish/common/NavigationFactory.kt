/*
 * Starts the app's screens from a stored Context. The three lesson routes share one pattern: when
 * BunnyData reports the device offline and ADV_ENABLED is set, a NoInternetDialog is shown
 * instead. Pressing done dismisses it and calls the same method again, so connectivity is checked
 * anew and the dialog reappears until the device is online or the flag is off. Otherwise an Intent
 * carrying the lesson file name under the "fileName" extra starts the target activity.
 */
package com.lorvinex.bunnyenglish.common

import android.content.Context
import android.content.Intent
import com.lorvinex.bunnyenglish.LessonCategoryActivity
import com.lorvinex.bunnyenglish.LessonDetailsActivity
import com.lorvinex.bunnyenglish.NoInternetDialog
import com.lorvinex.bunnyenglish.PracticeLessonActivity
import com.lorvinex.bunnyenglish.VocabularyActivity

class NavigationFactory(context: Context) {
    /**
     * Set once from the constructor; the null checks in each method turn every call into a no-op
     * if it is later cleared to null.
     */
    var mContext: Context? = null

    init {
        mContext = context
    }

    /**
     * Navigate to LessonCategoryActivity
     * */
    fun navigateToLessonCategoryActivity(fileName: String) {
        mContext?.let {
            if (!BunnyData.isOnline(it) && BunnyData.ADV_ENABLED) {
                // Show internet not available dialog
                val dialog = NoInternetDialog(it)
                dialog.setOnDoneListener(object : NoInternetDialog.OnDoneListener{
                    override fun onDone() {
                        // Dismissing first means the retry below can show a fresh dialog without
                        // the old one still on screen.
                        dialog.dismiss()
                        // Retry navigation from here
                        navigateToLessonCategoryActivity(fileName)
                    }
                })
                dialog.show()
            } else {
                val intent = Intent(mContext, LessonCategoryActivity::class.java)
                // This key is the only data handed to the activity, so a receiving screen must
                // read the lesson file name under the same "fileName" string.
                intent.putExtra("fileName", fileName)

                mContext?.startActivity(intent)
            }
        }
    }

    /**
     * Navigate to LessonDetailsActivity
     * */
    fun navigateToLessonDetailsActivity(fileName: String) {
        mContext?.let {
            if (!BunnyData.isOnline(it) && BunnyData.ADV_ENABLED) {
                // Show internet not available dialog
                val dialog = NoInternetDialog(mContext!!)
                dialog.setOnDoneListener(object : NoInternetDialog.OnDoneListener{
                    override fun onDone() {
                        dialog.dismiss()
                        // Retry navigation from here
                        navigateToLessonDetailsActivity(fileName)
                    }
                })
                dialog.show()
            } else {
                val intent = Intent(mContext, LessonDetailsActivity::class.java)
                intent.putExtra("fileName", fileName)

                mContext?.startActivity(intent)
            }
        }
    }

    /**
     * Navigate to PracticeLessonActivity
     * */
    fun navigateToPracticeLessonActivity(fileName: String) {
        mContext?.let {
            if (!BunnyData.isOnline(it) && BunnyData.ADV_ENABLED) {
                // Show internet not available dialog
                val dialog = NoInternetDialog(mContext!!)
                dialog.setOnDoneListener(object : NoInternetDialog.OnDoneListener{
                    override fun onDone() {
                        dialog.dismiss()
                        // Retry navigation from here
                        navigateToPracticeLessonActivity(fileName)
                    }
                })
                dialog.show()
            } else {
                val intent = Intent(mContext, PracticeLessonActivity::class.java)
                intent.putExtra("fileName", fileName)

                mContext?.startActivity(intent)
            }
        }
    }



    /**
     * Unlike the lesson routes, this opens VocabularyActivity even when offline and passes no
     * extras.
     */
    fun navigateToVocabularyActivity() {
        mContext?.let {
            val intent = Intent(mContext, VocabularyActivity::class.java)
            mContext?.startActivity(intent)
        }
    }
}
