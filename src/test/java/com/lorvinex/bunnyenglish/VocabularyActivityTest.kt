/*
 * Robolectric test that follows the main menu's vocabulary button into the word list and checks
 * its three rows. It then drives the screen's text-to-speech shadow: a tap is silent until the
 * engine reports successful initialisation, then speaks the tapped word, and destroying the screen
 * shuts the engine down.
 */
package com.lorvinex.bunnyenglish

import android.speech.tts.TextToSpeech
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class VocabularyActivityTest {

    @Test
    fun menuOpensTheWordListAndATapSpeaksOnceTheEngineIsReady() {
        val menu = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        menu.findViewById<Button>(R.id.btnVocabulary).performClick()
        // Builds the word list from the exact intent the menu started.
        val controller = Robolectric.buildActivity(VocabularyActivity::class.java, shadowOf(menu).nextStartedActivity).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(listOf("Apple", "ap-uhl", "ඇපල්", "I eat an apple every day."), list.holderAt(0).itemView.texts())
        assertEquals("Water", list.holderAt(2).itemView.texts().first())

        val tts = shadowOf(activity.speaker!!.tts!!)
        list.holderAt(1).itemView.performClick()
        // Before the init callback a tap must speak nothing.
        assertNull(tts.lastSpokenText)

        // Makes the shadow engine report UK English as available before initialisation completes.
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK)
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        list.holderAt(1).itemView.performClick()
        assertEquals("Book", tts.lastSpokenText)

        controller.destroy()
        assertTrue(tts.isShutdown)
    }
}
