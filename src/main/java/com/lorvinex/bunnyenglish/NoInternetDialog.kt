package com.lorvinex.bunnyenglish

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button

/**
 * Tells that there is no connection. Done hands over to the listener, which dismisses the dialog
 * and retries.
 */
class NoInternetDialog(context : Context) : Dialog(context, R.style.Theme_AppCompat_Light_Dialog){
    private var onDoneListener: OnDoneListener? = null

    interface OnDoneListener {
        fun onDone()
    }

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_no_internet, null)
        contentView.findViewById<Button>(R.id.btnDone)?.setOnClickListener {
            onDoneListener?.onDone()
        }
        setContentView(contentView)
    }

    fun setOnDoneListener(listener: OnDoneListener) {
        onDoneListener = listener
    }
}
