/*
 * Builds the lessons menu from the lessons.json asset and routes taps to other screens. onCreate
 * parses the file into TitleResponse and flattens it into one list, where each LessonTree topic is
 * followed by its SubTopic rows. It hands that list to MenuAdapter, which binds both kinds of row
 * into the same header layout by showing one container and hiding the other. Only sub-topic rows
 * get a click listener, which picks a category or lesson screen through NavigationFactory. The two
 * buttons open the vocabulary list and the about dialog.
 */
package com.lorvinex.bunnyenglish

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvinex.bunnyenglish.LessonDetailsActivity.ViewHolderHeader
import com.lorvinex.bunnyenglish.common.NavigationFactory
import com.lorvinex.bunnyenglish.entity.LessonTree
import com.lorvinex.bunnyenglish.entity.SubTopic
import com.lorvinex.bunnyenglish.entity.TitleResponse
import com.google.gson.Gson

/**
 * The lessons menu: every topic of lessons.json followed by its sub-topics.
 */
class MainActivity : AppCompatActivity() {
    val TAG: String? = MainActivity::class.java.canonicalName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val btnVocabulary = findViewById<Button>(R.id.btnVocabulary)
        val btnAbout = findViewById<Button>(R.id.btnAbout)

        // The asset is read whole on the main thread. The parse result is nullable, and a null
        // result or a null topicArray leaves the menu empty.
        val jsonStr = assets.open("lessons.json").bufferedReader().use { it.readText() }
        val data: TitleResponse? = Gson().fromJson(jsonStr, TitleResponse::class.java)
        // Rows are LessonTree headers, each followed by its SubTopic rows.
        val rows = ArrayList<Any>()
        // Example: topic A with sub-topics a1 and a2, then topic B with no sub-topic array, gives
        // the rows A, a1, a2, B, and adapter positions follow this flattened order.
        data?.topicArray?.forEach { topic ->
            rows.add(topic)
            topic.subTopicArray?.let { rows.addAll(it) }
        }

        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = MenuAdapter(this, rows)

        btnVocabulary?.setOnClickListener {
            NavigationFactory(this).navigateToVocabularyActivity()
        }
        btnAbout?.setOnClickListener {
            AboutUsDialog(this).show()
        }
    }

    inner class MenuAdapter(internal var context: Context, private val rows: ArrayList<Any>) : RecyclerView.Adapter<ViewHolderHeader>() {

        // The menu shares the lesson page's header rows: topics as main titles, sub-topics as
        // sub titles.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHeader {
            val view = LayoutInflater.from(context).inflate(R.layout.list_item_header_text, parent, false)
            return ViewHolderHeader(view)
        }

        override fun getItemCount(): Int = rows.size

        /**
         * There is one view type, so a holder bound to a topic may later be bound to a sub-topic,
         * or the reverse. Each branch therefore sets the visibility of both containers.
         */
        override fun onBindViewHolder(holder: ViewHolderHeader, position: Int) {
            val row = rows[position]
            if (row is LessonTree) {
                holder.mainTitleContainer?.visibility = View.VISIBLE
                holder.subTitleContainer?.visibility = View.GONE
                holder.lblNumber?.text = row.lessonNo
                holder.lblTitleEnglish?.text = row.titleEn
                holder.lblTitleSinhala?.text = row.titleSn
                // Clears a listener left by an earlier sub-topic binding of this recycled holder,
                // so topic rows open nothing.
                holder.itemView.setOnClickListener(null)
            } else if (row is SubTopic) {
                holder.mainTitleContainer?.visibility = View.GONE
                holder.subTitleContainer?.visibility = View.VISIBLE
                holder.lblSubTitleEnglish?.text = row.titleEn
                holder.lblSubTitleSinhala?.text = row.titleSn
                // Type 1 opens a category screen, any other type a lesson page.
                holder.itemView.setOnClickListener {
                    // A sub-topic without a file name ignores the tap.
                    val fileName = row.fileName ?: return@setOnClickListener
                    // Inside this lambda a plain this is the adapter, so the activity is named
                    // explicitly for NavigationFactory.
                    val navigationFactory = NavigationFactory(this@MainActivity)
                    if (row.type == 1) {
                        navigationFactory.navigateToLessonCategoryActivity(fileName)
                    } else {
                        navigationFactory.navigateToLessonDetailsActivity(fileName)
                    }
                }
            }
        }
    }
}
