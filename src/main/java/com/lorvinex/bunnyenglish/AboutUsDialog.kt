/*
 * Builds a full-screen About dialog entirely in its constructor. The back button and a tap on the
 * content background both dismiss it, and the privacy label opens a web page through an
 * ACTION_VIEW intent. The version label is filled from the installed package's version name, and
 * the window is then sized to the display before the content is attached.
 */
package com.lorvinex.bunnyenglish

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class AboutUsDialog(context : Context) : Dialog(context, R.style.Theme_AppCompat_Light_Dialog){
    private val TAG: String? = AboutUsDialog::class.java.canonicalName
    init {
        // Raw pixel size of the display, captured before window setup and used later to size the
        // window.
        val display_width = context.resources?.displayMetrics?.widthPixels
        val display_height = context.resources?.displayMetrics?.heightPixels

        val mInflater: LayoutInflater = LayoutInflater.from(context)
        // Inflated without a parent, so the root's own layout parameters are replaced by the
        // match-parent ones passed to setContentView.
        val contentView = mInflater.inflate(R.layout.dialog_about_us, null, true)

        val lblPrivacy = contentView.findViewById<TextView>(R.id.lblPrivacy)
        val backButton = contentView.findViewById<ImageView>(R.id.backButton)
        val lblVersion = contentView.findViewById<TextView>(R.id.lblVersion)

        backButton?.setOnClickListener {
            dismiss()
        }

        lblPrivacy?.setOnClickListener {
            val i = Intent(
                Intent.ACTION_VIEW, Uri.parse("https://lessons-app.example/privacy.html")
            )
            context.startActivity(i)
        }

        contentView?.setOnClickListener {
            dismiss()
        }

        // The version comes from this app's own package; if it isn't found, the stack trace is
        // printed and the label keeps its layout text.
        try {
            val pInfo : PackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            val version = pInfo.versionName
            lblVersion?.text = "Version "+version
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        this.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        this.window?.setLayout(display_width!!, display_height!!)
        this.setContentView(contentView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }
}
