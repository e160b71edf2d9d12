/*
 * Shows every word from the JSON files in the vocabulary assets folder as one list, and reads a
 * tapped word aloud through Speaker. onCreate creates the speaker, then reads and parses each file
 * in turn, appending its wordsList to one list that it gives to WordAdapter. onDestroy pauses the
 * speaker. Each bound row captures its own word for the tap, and the tap checks the speaker's
 * voice before calling speak.
 */
package com.lorvinex.bunnyenglish

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvinex.bunnyenglish.common.Speaker
import com.lorvinex.bunnyenglish.entity.VocabularyResponse
import com.lorvinex.bunnyenglish.entity.Word
import com.google.gson.Gson

/**
 * Lists the words of every file in the "vocabulary" assets folder. A tap speaks the word once the
 * speech engine is ready.
 */
class VocabularyActivity : AppCompatActivity() {
    val TAG: String? = VocabularyActivity::class.java.canonicalName
    /**
     * Set in onCreate before any row exists. Rows read it through the activity at tap time, not at
     * bind time.
     */
    var speaker: Speaker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vocabulary)
        speaker = Speaker(this)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val backButton = findViewById<ImageView>(R.id.backButton)

        val words = ArrayList<Word>()
        // A null listing adds nothing, and so does a file whose parse gives null or no wordsList.
        // Words from separate files are simply concatenated, duplicates included.
        assets.list("vocabulary")?.forEach { asset ->
            val jsonStr = assets.open("vocabulary/$asset").bufferedReader().use { it.readText() }
            Gson().fromJson(jsonStr, VocabularyResponse::class.java)?.wordsList?.let { words.addAll(it) }
        }

        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = WordAdapter(this, words)

        backButton?.setOnClickListener {
            this.onBackPressed()
        }
    }

    override fun onDestroy() {
        speaker?.pause()
        super.onDestroy()
    }

    inner class WordAdapter(internal var context: Context, private val words: ArrayList<Word>) : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.list_item_word, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int = words.size

        /**
         * Each bind rewrites all four texts and replaces the click listener, so a recycled holder
         * never keeps the previous word or its tap.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val word = words[position]
            holder.lblTitleEnglish?.text = word.txtEnglish
            holder.lblTitleSinhala?.text = word.txtSinhala
            holder.lblSpell?.text = word.txtSpell
            holder.lblDescription?.text = word.description

            // The voice is null until the engine has set its locale, and then nothing is spoken.
            holder.textContainer?.setOnClickListener {
                val voice = speaker?.tts?.voice
                val text = word.txtEnglish
                // Both checks must pass, so a word with no English text is never spoken.
                if (voice != null && text != null) {
                    speaker?.speak(text, voice)
                }
            }
        }
    }

    /**
     * Views are looked up once per holder. Each is nullable and binds use safe calls, so a missing
     * id just leaves that part of the row unset.
     */
    inner class ViewHolder internal constructor(v: View) : RecyclerView.ViewHolder(v) {
        val textContainer: ViewGroup? = v.findViewById(R.id.textContainer)
        val lblTitleEnglish: TextView? = v.findViewById(R.id.lblTitleEnglish)
        val lblTitleSinhala: TextView? = v.findViewById(R.id.lblTitleSinhala)
        val lblSpell: TextView? = v.findViewById(R.id.lblSpell)
        val lblDescription: TextView? = v.findViewById(R.id.lblDescription)
    }
}
