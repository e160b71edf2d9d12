/*
 * Wraps an Android TextToSpeech engine: construction starts it and sets UK English once ready,
 * speak flushes queued speech before saying the text in the given voice, and pause stops and shuts
 * it down.
 */
package com.lorvinex.bunnyenglish.common

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import java.util.Locale

class Speaker(context:Context)  {
    var tts: TextToSpeech?=null
    var mContext: Context? =context
    init {
        tts = TextToSpeech(context) { i ->
            if (i != TextToSpeech.ERROR) {
                tts?.language = Locale.UK
            }
        }
    }
    fun speak(text: String,voice: Voice) {
        tts?.voice=voice
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
    }

    fun pause() {
        if (tts != null) {
            tts?.stop()
            tts?.shutdown()
        }
    }
}
