/*
 * Shows one lesson category as a grid of sub-category tiles loaded from a JSON asset. onCreate
 * first builds a GridLayoutManager whose column count comes from screen width and attaches the
 * inner adapter. It then reads the asset named by the "fileName" intent extra, parses it with Gson
 * into a SubCategoryResponse, fills the header titles and hands the category list to the adapter.
 * The adapter picks one of two tile layouts per item type and colours each tile by its position. A
 * tap on a tile goes to NavigationFactory with that item's fileName.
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
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvinex.bunnyenglish.common.NavigationFactory
import com.lorvinex.bunnyenglish.entity.SubCategory
import com.lorvinex.bunnyenglish.entity.SubCategoryResponse
import com.google.gson.Gson

class LessonCategoryActivity : AppCompatActivity(){
    val TAG: String? = LessonCategoryActivity::class.java.canonicalName
    /**
     * Assigned in onCreate; the span lookup reads it through this field at layout time, and a null
     * value yields span 1.
     */
    var lessonCategoryAdapter: LessonCategoryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_category)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val lblTitleOne = findViewById<TextView>(R.id.lblTitleOne)
        val lblTitleTwo = findViewById<TextView>(R.id.lblTitleTwo)
        val backButton = findViewById<ImageView>(R.id.backButton)
        val lblTitle = findViewById<TextView>(R.id.lblTitle)
        val textContainer = findViewById<ViewGroup>(R.id.textContainer)

        // Top padding of 16 raw pixels, not scaled by density.
        recyclerView?.setPadding(0, 16, 0, 0)
        val displayMetrics = this.resources.displayMetrics
        // Width in dp, with one column per full 180 dp, truncated: a 1080 px screen at density 3.0
        // is 360 dp, giving 2 columns, and 500 dp also gives 2.
        val dpWidth = displayMetrics.widthPixels / displayMetrics.density
        val layoutManager = GridLayoutManager(this,
            (dpWidth / 180).toInt()
        )
        // Type 2 items span two columns, or the only one on a one-column grid, and every other
        // item spans one. It must agree with getItemViewType, which maps unknown types to 1.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemViewType: Int? = lessonCategoryAdapter?.getItemViewType(position)
                return if (itemViewType == null || itemViewType == 1) {
                    //default span size
                    1
                } else {
                    // On a two-column grid a type 2 tile fills the row; on three columns it takes
                    // two, leaving one column for the next tile.
                    if (itemViewType == 2) minOf(2, layoutManager.spanCount) else 1
                }
            }
        }
        layoutManager.requestLayout()
        recyclerView?.layoutManager = layoutManager

        lessonCategoryAdapter = LessonCategoryAdapter(this)
        recyclerView?.adapter = lessonCategoryAdapter

        backButton?.setOnClickListener {
            this.onBackPressed()
        }

        // Nothing is loaded unless the intent carries extras with a non-null "fileName"; otherwise
        // the header keeps its layout defaults and the grid stays empty.
        this.intent.extras?.apply {
            val fileName : String? = this.getString("fileName", null)
            if (fileName != null){
                val jsonStr = readJSONFromAsset(fileName)
                // If the asset could not be read, jsonStr is null and Gson returns null, so the
                // title is cleared and both subtitle labels and the text container are hidden.
                val data: SubCategoryResponse? = Gson().fromJson(jsonStr, SubCategoryResponse::class.java)
                lblTitle?.setText(data?.mainTitle)
                // The text container's visibility follows titleOne only; titleTwo toggles just its
                // own label.
                if (data?.titleOne != null){
                    lblTitleOne?.setText(data?.titleOne)
                    lblTitleOne?.visibility = View.VISIBLE
                    textContainer?.visibility = View.VISIBLE
                }
                else{
                    lblTitleOne?.visibility = View.GONE
                    textContainer?.visibility = View.GONE
                }

                if (data?.titleTwo != null){
                    lblTitleTwo?.setText(data?.titleTwo)
                    lblTitleTwo?.visibility = View.VISIBLE
                }
                else{
                    lblTitleTwo?.visibility = View.GONE
                }

                if (data?.categoryList != null)
                {
                    // The list Gson built is handed over as is, not copied.
                    lessonCategoryAdapter?.setList(data?.categoryList!!)
                }
            }
        }


    }

    /**
     * Reads the whole asset as one string, closing the reader through use; any exception,
     * including a missing file, is printed and turned into a null result.
     */
    fun readJSONFromAsset(fileName: String): String? {
        return try {
            val jsonString =
                this.assets?.open(fileName)?.bufferedReader()?.use { it.readText() }
            jsonString?.replace("\\r|\\n","")
            jsonString
        } catch (ioException: Exception) {
            ioException.printStackTrace()
            null
        }
    }

    inner class LessonCategoryAdapter(internal var context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        /**
         * Null until setList is called; while it is null the grid reports zero items.
         */
        private var categoryList: ArrayList<SubCategory>? = null

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType : Int
        ): RecyclerView.ViewHolder {
            // Type 2 gets the long list layout with ViewHolderTwo; every other type, including 1,
            // gets the grid layout with ViewHolder.
            return if (viewType != 1) {
                if (viewType != 2) {
                    val mLayoutInflater = LayoutInflater.from(context)
                    var view = mLayoutInflater.inflate(R.layout.grid_item_category, parent, false)
                    ViewHolder(view)
                } else {
                    val mLayoutInflater = LayoutInflater.from(context)
                    var view = mLayoutInflater.inflate(R.layout.list_item_category_long, parent, false)
                    ViewHolderTwo(view)
                }
            } else {
                val mLayoutInflater = LayoutInflater.from(context)
                var view = mLayoutInflater.inflate(R.layout.grid_item_category, parent, false)
                ViewHolder(view)
            }
        }

        /**
         * Maps item type 2 to 2 and everything else, including a null type, to 1, so only these
         * two view types reach onCreateViewHolder.
         */
        override fun getItemViewType(position: Int): Int {
            val item: SubCategory? = categoryList?.get(position)
            val itemViewType = item?.type
            return if (itemViewType != null && itemViewType == 1) {
                1
            } else {
                if (itemViewType != null && itemViewType == 2) {
                    2
                } else {
                    1
                }
            }
        }

        override fun getItemCount(): Int {
            return categoryList?.size ?: 0
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // Returns early when no list is set, leaving the holder unchanged.
            var category = categoryList?.get(position) ?: return
            var categoryType = category.type
            // Branches on the item's raw type, while the holder was chosen through
            // getItemViewType. A type such as 3 or null lands in this first branch and is cast to
            // ViewHolder, which matches getItemViewType mapping it to 1.
            if (categoryType != 1) {
                if (categoryType != 2) {
                    var mHolder = holder as ViewHolder
                    mHolder.lblTitleEnglish?.text = category.title

                    // Only positions 0 to 3 set a background here; a tile at position 4 or later
                    // keeps whatever background its view already has.
                    when(position){
                        0 -> {
                            mHolder.textContainer?.background = ContextCompat.getDrawable(this@LessonCategoryActivity, R.drawable.rounded_corner_ans_button_green)
                        }
                        1 -> {
                            mHolder.textContainer?.background = ContextCompat.getDrawable(this@LessonCategoryActivity, R.drawable.rounded_corner_ans_button_background)
                        }
                        2 -> {
                            mHolder.textContainer?.background = ContextCompat.getDrawable(this@LessonCategoryActivity, R.drawable.rounded_corner_ans_button_yellow)
                        }
                        3 -> {
                            mHolder.textContainer?.background = ContextCompat.getDrawable(this@LessonCategoryActivity, R.drawable.rounded_corner_ans_button_pink)
                        }
                    }

                    // Each bind installs a new listener capturing this item, replacing the one
                    // left by the view's previous item; a NavigationFactory is created per tap.
                    mHolder.textContainer?.setOnClickListener{
                        val navigationFactory = NavigationFactory(this@LessonCategoryActivity)
                        navigationFactory.navigateToLessonDetailsActivity(category.fileName)
                    }
                }
                else {
                    var mHolder = holder as ViewHolderTwo
                    mHolder.lblTitleEnglish?.text = category.title

                    mHolder.textContainer?.setOnClickListener{
                        val navigationFactory = NavigationFactory(this@LessonCategoryActivity)
                        navigationFactory.navigateToLessonDetailsActivity(category.fileName)
                    }

                    // Long tiles cycle through the four backgrounds by position modulo 4: position
                    // 6 gives 6 % 4 = 2, the yellow drawable.
                    when(position % 4){
                        0 -> {
                            mHolder.textContainer?.background = ContextCompat.getDrawable(this@LessonCategoryActivity, R.drawable.rounded_corner_ans_button_green)
                        }
                        1 -> {
                            mHolder.textContainer?.background = ContextCompat.getDrawable(this@LessonCategoryActivity, R.drawable.rounded_corner_ans_button_background)
                        }
                        2 -> {
                            mHolder.textContainer?.background = ContextCompat.getDrawable(this@LessonCategoryActivity, R.drawable.rounded_corner_ans_button_yellow)
                        }
                        3 -> {
                            mHolder.textContainer?.background = ContextCompat.getDrawable(this@LessonCategoryActivity, R.drawable.rounded_corner_ans_button_pink)
                        }
                    }
                }
            }
            else{
                // Type 1 items bind the same way as unknown types: title, tap handler, and a
                // background only for positions 0 to 3.
                val mHolder = holder as ViewHolder
                mHolder.lblTitleEnglish?.text = category.title

                mHolder.textContainer?.setOnClickListener{
                    val navigationFactory = NavigationFactory(this@LessonCategoryActivity)
                    navigationFactory.navigateToLessonDetailsActivity(category.fileName)
                }

                when(position){
                    0 -> {
                        mHolder.textContainer?.background = ContextCompat.getDrawable(this@LessonCategoryActivity, R.drawable.rounded_corner_ans_button_green)
                    }
                    1 -> {
                        mHolder.textContainer?.background = ContextCompat.getDrawable(this@LessonCategoryActivity, R.drawable.rounded_corner_ans_button_background)
                    }
                    2 -> {
                        mHolder.textContainer?.background = ContextCompat.getDrawable(this@LessonCategoryActivity, R.drawable.rounded_corner_ans_button_yellow)
                    }
                    3 -> {
                        mHolder.textContainer?.background = ContextCompat.getDrawable(this@LessonCategoryActivity, R.drawable.rounded_corner_ans_button_pink)
                    }
                }
            }
        }

        /**
         * Keeps the caller's list rather than a copy and rebinds every row; later changes to that
         * list show only after another notify call.
         */
        fun setList(list : ArrayList<SubCategory>)
        {
            categoryList = list
            notifyDataSetChanged()
        }
    }

    /**
     * Inner so it belongs to the activity instance; both views are looked up once per inflated
     * view and stay null if the layout lacks the id.
     */
    inner class ViewHolder internal constructor(v: View) : RecyclerView.ViewHolder(v) {
        val lblTitleEnglish: TextView? = v.findViewById<TextView>(R.id.lblTitleEnglish)
        val textContainer: ViewGroup? = v.findViewById<ViewGroup>(R.id.textContainer)
    }

    /**
     * Uses the same view ids as ViewHolder, kept as a separate class so the type 2 branch can cast
     * to it.
     */
    inner class ViewHolderTwo internal constructor(v: View) : RecyclerView.ViewHolder(v) {
        val lblTitleEnglish: TextView? = v.findViewById<TextView>(R.id.lblTitleEnglish)
        val textContainer: ViewGroup? = v.findViewById<ViewGroup>(R.id.textContainer)
    }
}
