/*
 * Shows one lesson as a scrolling list. A JSON lesson file is read from the app's assets, or from
 * a file path in test mode, and Gson parses it into a DetailsResponse. The rows of its sections
 * are flattened into lessonList, which the inner LessonAdapter reads directly. Each row's numeric
 * type picks both the layout in onCreateViewHolder (through getItemViewType) and the binding
 * branch in onBindViewHolder, so the two when blocks must keep the same type groups. Question rows
 * store the learner's pick in the row's typeQ, and renderQuestion turns that code into button
 * colours and enabled states, so a recycled row shows the same answer again.
 */
package com.lorvinex.bunnyenglish

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvinex.bunnyenglish.common.BunnyData
import com.lorvinex.bunnyenglish.common.NavigationFactory
import com.lorvinex.bunnyenglish.entity.DetailsResponse
import com.lorvinex.bunnyenglish.entity.LessonItem
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

open class LessonDetailsActivity : AppCompatActivity() {

    /**
     * Rows in display order, shared with LessonAdapter, which reads it by position. It is null
     * until onCreate runs, and each onCreate replaces it with a new list.
     */
    var lessonList: ArrayList<LessonItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_details)

        // Views are read as nullable, so every later use goes through a safe call, and a layout
        // without one of these ids just skips that view.
        val lblTitle: TextView? = findViewById(R.id.lblTitle)
        val recyclerView: RecyclerView? = findViewById(R.id.recyclerView)
        val backButton: ImageView? = findViewById(R.id.backButton)
        // Both extras are optional. With no fileName nothing is loaded and the list stays empty. A
        // missing testMode becomes false at the read call below, so the file is then taken from
        // assets.
        val bundle = intent.extras
        val fileName = bundle?.getString("fileName", null)
        val isTestMode = bundle?.getBoolean("testMode", false)


        // The list is filled before the adapter is built and attached, so the first layout pass
        // already sees every row and no change notification is needed.
        lessonList = ArrayList()
        if (fileName != null) {
            // readJSONFromAsset returns null when reading fails. When the parsed response is null,
            // the title is set to null and no rows are added.
            val response: DetailsResponse? = parseLessons(readJSONFromAsset(fileName, isTestMode ?: false))
            lblTitle?.text = response?.mainTitle

            val sections = response?.lessonArray
            sections?.let {
                // Sections are walked in file order and each section's rows are appended in order,
                // so list positions follow the order of the JSON. A section whose sectionArray is
                // null adds nothing.
                for (i in 0 until sections.size) {
                    val mainSection = sections[i]
                    val rows = mainSection.sectionArray
                    if (rows != null) {
                        for (row in rows) {
                            // With ads enabled every row is kept, including the 100 and 200 ad
                            // rows.
                            if (BunnyData.ADV_ENABLED) {
                                lessonList?.add(row)
                            } else {
                                // Ad rows (100, 200) are skipped when ads are disabled
                                if (row.type != 100 && row.type != 200) {
                                    lessonList?.add(row)
                                }
                            }
                        }
                    }
                }
            }
        }

        // The adapter is an inner class and reads lessonList through the activity, not through a
        // copy handed to it.
        val adapter = LessonAdapter(this)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter

        backButton?.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Reads a lesson file's JSON. PracticeLessonActivity reads its question files through this.
     */
    open fun parseLessons(json: String?): DetailsResponse? =
        Gson().fromJson(json, DetailsResponse::class.java)

    /**
     * Returns the whole file as one string, or null when opening or reading throws. With test
     * false the name is opened from the APK assets; with test true it is a file-system path opened
     * through FileInputStream.
     */
    fun readJSONFromAsset(fileName: String, test: Boolean): String? {
        var jsonString: String? = null
        try {
            var inputStream: InputStream? = null
            if (!test) {
                inputStream = assets?.open(fileName)
            } else {
                val file = File(fileName)
                inputStream = FileInputStream(file)
            }

            // use closes the reader, and with it the underlying stream, after readText, even when
            // reading throws. If the stream is null the result stays null.
            jsonString = inputStream?.bufferedReader().use { it?.readText() }
            jsonString?.replace("\\r|\\n", "")
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
        return jsonString
    }

    /**
     * One layout holds both answer groups. Bind shows horizontalButtons with two buttons for type
     * 9 and verticalButtons with three buttons for every other question type, and hides the other
     * group.
     */
    inner class ViewHolderQuestion(v: View): RecyclerView.ViewHolder(v){
        val lblTitleEnglish: TextView? = v.findViewById(R.id.lblTitleEnglish)
        val lblTitleSinhala: TextView? = v.findViewById(R.id.lblTitleSinhala)
        val lblQuestionEnglish: TextView? = v.findViewById(R.id.lblQuestionEnglish)

        val horizontalButtons: ViewGroup? = v.findViewById(R.id.horizontalButtons)
        val verticalButtons: ViewGroup? = v.findViewById(R.id.verticalButtons)
        val btnHOne: Button? = v.findViewById(R.id.btnHOne)
        val btnHTwo: Button? = v.findViewById(R.id.btnHTwo)
        val btnVOne: Button? = v.findViewById(R.id.btnVOne)
        val btnVTwo: Button? = v.findViewById(R.id.btnVTwo)
        val btnVThree: Button? = v.findViewById(R.id.btnVThree)
    }

    /**
     * Holder for type 20 rows; tapping sectionExercise opens the practice screen for the row's
     * file.
     */
    inner class ViewHolderExercise(v: View): RecyclerView.ViewHolder(v){
        val lblTitleEnglish: TextView? = v.findViewById(R.id.lblTitleEnglish)
        val lblTitleSinhala: TextView? = v.findViewById(R.id.lblTitleSinhala)
        val sectionExercise: ViewGroup? = v.findViewById(R.id.sectionExercise)
    }

    /**
     * Serves types 6, 7 and 8; bind shows exactly one of these three spacer views for each of
     * those types.
     */
    inner class ViewHolderSpace(v: View): RecyclerView.ViewHolder(v){
        val itemSpace: View? = v.findViewById(R.id.itemSpace)
        val bottomSpace: View? = v.findViewById(R.id.bottomSpace)
        val topSpace: View? = v.findViewById(R.id.topSpace)
    }

    /**
     * Holder for type 100 rows, built on the small native ad layout.
     */
    inner class ViewHolderAdvSmall(v: View): RecyclerView.ViewHolder(v){
        val adViewContainer: ViewGroup? = v.findViewById(R.id.adViewContainer)
    }

    /**
     * Holder for type 200 rows, built on the medium native ad layout.
     */
    inner class ViewHolderAdvMedium(v: View): RecyclerView.ViewHolder(v){
        val adViewContainer: ViewGroup? = v.findViewById(R.id.adViewContainer)
    }

    /**
     * Holder for type 1 rows: an image looked up by name, with an optional caption taken from
     * descriptionEn.
     */
    inner class ViewHolderImageDetails(v: View): RecyclerView.ViewHolder(v){
        val imgLesson: ImageView? = v.findViewById(R.id.imgLesson)
        val lblImgTitle: TextView? = v.findViewById(R.id.lblImgTitle)
    }

    /**
     * Holder for type 11 rows. Unlike the other holders' views, webView is declared non-null, so
     * bind calls it without a safe call.
     */
    inner class ViewHolderWebView(v: View): RecyclerView.ViewHolder(v){
        val webView: WebView = v.findViewById(R.id.webView)
    }

    /**
     * A single layout serves types 2 and 3. The bind code shows one container and hides the other.
     * Not inner, so that MainActivity's menu rows use it too.
     */
    class ViewHolderHeader(v: View): RecyclerView.ViewHolder(v){
        // Main Title (type == 2)
        val mainTitleContainer: ViewGroup? = v.findViewById(R.id.mainTitleContainer)
        val lblNumber: TextView? = v.findViewById(R.id.lblNumber)
        val lblTitleEnglish: TextView? = v.findViewById(R.id.lblTitleEnglish)
        val lblTitleSinhala: TextView? = v.findViewById(R.id.lblTitleSinhala)

        // Sub Title (type == 3)
        val subTitleContainer: ViewGroup? = v.findViewById(R.id.subTitleContainer)
        val lblSubTitleEnglish: TextView? = v.findViewById(R.id.lblSubTitleEnglish)
        val lblSubTitleSinhala: TextView? = v.findViewById(R.id.lblSubTitleSinhala)
    }

    /**
     * Like ViewHolderHeader, one layout serves two row types, and bind makes exactly one of the
     * two containers visible.
     */
    inner class ViewHolderDescription(v: View): RecyclerView.ViewHolder(v){
        // Description section (type == 4)
        val descriptionContainer: ViewGroup? = v.findViewById(R.id.descriptionContainer)
        val lblDescription: TextView? = v.findViewById(R.id.lblDescription)

        // Example section (type == 5)
        val exampleContainer: ViewGroup? = v.findViewById(R.id.exampleContainer)
        val lblExampleEnglish: TextView? = v.findViewById(R.id.lblExampleEnglish)
        val lblExampleSinhala: TextView? = v.findViewById(R.id.lblExampleSinhala)
    }

    /**
     * Binds rows from the outer activity's lessonList. Because it is an inner class, it uses the
     * activity's resources and packageName and navigates from the activity.
     */
    inner class LessonAdapter(val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * viewType is the row's raw type from getItemViewType. Any value not listed, including 0
         * for a missing row or type, gets the question layout, which matches the else branch of
         * onBindViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                20 -> {
                    // 20 exercise
                    val v = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_lesson_exercise, parent, false)
                    ViewHolderExercise(v)
                }
                100 -> {
                    // 100 adv small
                    val v = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_native_ad_view_small, parent, false)
                    ViewHolderAdvSmall(v)
                }
                200 -> {
                    // 200 adv medium
                    val v = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_native_ad_view_medium, parent, false)
                    ViewHolderAdvMedium(v)
                }
                1 -> {
                    // 1 image with description
                    val v = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_image_with_des, parent, false)
                    ViewHolderImageDetails(v)
                }
                2, 3 -> {
                    // 2 main title
                    // 3 sub title
                    val v = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_header_text, parent, false)
                    ViewHolderHeader(v)
                }
                4, 5 -> {
                    val v = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_description_and_example, parent, false)
                    ViewHolderDescription(v)
                }
                6, 7, 8 -> {
                    val v = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_empty_space, parent, false)
                    ViewHolderSpace(v)
                }
                11 -> {
                    val v = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_web_view_details, parent, false)
                    ViewHolderWebView(v)
                }
                else -> {
                    // Questions with answers
                    val v = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_questions_with_ans, parent, false)
                    ViewHolderQuestion(v)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            // Each branch casts holder to the class that onCreateViewHolder makes for the same
            // type. The two when blocks must therefore group types the same way, or the cast
            // throws ClassCastException.
            val item: LessonItem? = lessonList?.get(position)
            when (item?.type) {
                20 -> {
                    // 20 exercise
                    val ctHolder = holder as ViewHolderExercise
                    // Holders are recycled, so visibility is set on both paths. Otherwise a label
                    // hidden for one row would stay hidden on the next row bound to the same
                    // holder.
                    if (item.titleEn != null) {
                        ctHolder.lblTitleEnglish?.text = item.titleEn
                        ctHolder.lblTitleEnglish?.visibility = View.VISIBLE
                    } else {
                        ctHolder.lblTitleEnglish?.visibility = View.GONE
                    }
                    if (item.titleSn != null) {
                        ctHolder.lblTitleSinhala?.text = item.titleSn
                        ctHolder.lblTitleSinhala?.visibility = View.VISIBLE
                    } else {
                        ctHolder.lblTitleSinhala?.visibility = View.GONE
                    }

                    // The listener captures this bound item, and a null fileName makes the tap do
                    // nothing. Otherwise the file name goes to NavigationFactory's
                    // navigateToPracticeLessonActivity.
                    ctHolder.sectionExercise?.setOnClickListener {
                        item.fileName?.let { it1 ->
                            NavigationFactory(this@LessonDetailsActivity)
                                .navigateToPracticeLessonActivity(it1)
                        }
                    }
                }
                100 -> {
                    // 100 adv small
                    val ctHolder = holder as ViewHolderAdvSmall
                }
                200 -> {
                    // 200 adv medium
                    val ctHolder = holder as ViewHolderAdvMedium
                }
                1 -> {
                    // 1 image with description
                    val ctHolder = holder as ViewHolderImageDetails
                    // getIdentifier resolves imageName from the JSON as a drawable resource name
                    // in this app's package, so the name must match a drawable resource.
                    val resourceId = resources.getIdentifier(item?.imageName, "drawable", packageName)
                    val drawable = resources.getDrawable(resourceId)
                    ctHolder.imgLesson?.setImageDrawable(drawable)
                    if (item?.descriptionEn != null) {
                        ctHolder.lblImgTitle?.visibility = View.VISIBLE
                        ctHolder.lblImgTitle?.text = item?.descriptionEn
                    } else {
                        ctHolder.lblImgTitle?.visibility = View.GONE
                    }
                }
                2, 3 -> {
                    // 2 main title
                    // 3 sub title
                    val ctHolder = holder as ViewHolderHeader
                    // Any type other than 2 in this branch is 3, so the sub title container is
                    // shown and the main title container is hidden.
                    if (item?.type != 2) {
                        ctHolder.mainTitleContainer?.visibility = View.GONE
                        ctHolder.subTitleContainer?.visibility = View.VISIBLE
                        if (item?.titleEn != null) {
                            ctHolder.lblSubTitleEnglish?.visibility = View.VISIBLE
                            ctHolder.lblSubTitleEnglish?.text = item?.titleEn
                        } else {
                            ctHolder.lblSubTitleEnglish?.visibility = View.GONE
                        }
                        if (item?.titleSn != null) {
                            ctHolder.lblSubTitleSinhala?.visibility = View.VISIBLE
                            ctHolder.lblSubTitleSinhala?.text = item?.titleSn
                        } else {
                            ctHolder.lblSubTitleSinhala?.visibility = View.GONE
                        }
                    } else {
                        // For type 2 the lesson number and the main title pair are shown, and the
                        // sub title container is hidden.
                        ctHolder.mainTitleContainer?.visibility = View.VISIBLE
                        ctHolder.subTitleContainer?.visibility = View.GONE
                        // lessonNo is shown with two digits. For example, lessonNo 3 shows "03"
                        // and lessonNo 12 shows "12".
                        ctHolder.lblNumber?.text = "%02d".format(item?.lessonNo)
                        if (item?.titleEn != null) {
                            ctHolder.lblTitleEnglish?.visibility = View.VISIBLE
                            ctHolder.lblTitleEnglish?.text = item?.titleEn
                        } else {
                            ctHolder.lblTitleEnglish?.visibility = View.GONE
                        }
                        if (item?.titleSn != null) {
                            ctHolder.lblTitleSinhala?.visibility = View.VISIBLE
                            ctHolder.lblTitleSinhala?.text = item?.titleSn
                        } else {
                            ctHolder.lblTitleSinhala?.visibility = View.GONE
                        }
                    }
                }
                6, 7, 8 -> {
                    val ctHolder = holder as ViewHolderSpace
                    // Type 6 shows itemSpace, type 7 shows bottomSpace and type 8 shows topSpace.
                    // The other two spacers are hidden on every bind, which clears what a recycled
                    // holder last showed.
                    if (item?.type == 6) {
                        ctHolder.itemSpace?.visibility = View.VISIBLE
                        ctHolder.bottomSpace?.visibility = View.GONE
                        ctHolder.topSpace?.visibility = View.GONE
                    } else if (item?.type == 7) {
                        ctHolder.itemSpace?.visibility = View.GONE
                        ctHolder.bottomSpace?.visibility = View.VISIBLE
                        ctHolder.topSpace?.visibility = View.GONE
                    } else if (item?.type == 8) {
                        ctHolder.itemSpace?.visibility = View.GONE
                        ctHolder.bottomSpace?.visibility = View.GONE
                        ctHolder.topSpace?.visibility = View.VISIBLE
                    }
                }
                4, 5 -> {
                    val ctHolder = holder as ViewHolderDescription

                    // Type 5 shows the example pair and type 4 shows the description; both parse
                    // their strings as HTML, so tags in the JSON become text styling.
                    if (item?.type != 4) {
                        // 5 Example
                        ctHolder.descriptionContainer?.visibility = View.GONE
                        ctHolder.exampleContainer?.visibility = View.VISIBLE

                        if (item?.exampleEn != null) {
                            ctHolder.lblExampleEnglish?.visibility = View.VISIBLE
                            // The Html.fromHtml overload that takes flags exists from API 24 (N);
                            // older devices use the single-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                ctHolder.lblExampleEnglish?.text = Html.fromHtml(item?.exampleEn, Html.FROM_HTML_MODE_COMPACT)
                            } else {
                                ctHolder.lblExampleEnglish?.text = Html.fromHtml(item?.exampleEn)
                            }
                        } else {
                            ctHolder.lblExampleEnglish?.visibility = View.GONE
                        }

                        // Each example line is hidden on its own when its text is null, so an
                        // example can show only English or only Sinhala.
                        if (item?.exampleSn != null) {
                            ctHolder.lblExampleSinhala?.visibility = View.VISIBLE
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                ctHolder.lblExampleSinhala?.text = Html.fromHtml(item?.exampleSn, Html.FROM_HTML_MODE_COMPACT)
                            } else {
                                ctHolder.lblExampleSinhala?.text = Html.fromHtml(item?.exampleSn)
                            }
                        } else {
                            ctHolder.lblExampleSinhala?.visibility = View.GONE
                        }
                    } else {
                        // 4 Description
                        ctHolder.descriptionContainer?.visibility = View.VISIBLE
                        ctHolder.exampleContainer?.visibility = View.GONE

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Type 4 rows show descriptionSn, not descriptionEn, and this branch
                            // never sets lblDescription's visibility.
                            ctHolder.lblDescription?.text = Html.fromHtml(item?.descriptionSn, Html.FROM_HTML_MODE_COMPACT)
                        } else {
                            ctHolder.lblDescription?.text = Html.fromHtml(item?.descriptionSn)
                        }
                    }
                }
                11 -> {
                    // 11 web view
                    val ctHolder = holder as ViewHolderWebView
                    // descriptionSn is loaded as an HTML page with no base URL. Type 11 rows must
                    // carry descriptionSn, because the !! throws NullPointerException when it is
                    // null.
                    ctHolder.webView.loadDataWithBaseURL(null, item?.descriptionSn!!, "text/html", "UTF-8", null)
                }
                else -> {
                    // Questions with answers
                    val ctHolder = holder as ViewHolderQuestion
                    // Type 9 uses the two horizontal buttons; every other type that reaches this
                    // branch, including 0, uses the three vertical buttons.
                    if (item?.type == 9) {
                        // One out of two
                        if (item?.questionEn != null) {
                            ctHolder.lblQuestionEnglish?.text = item?.questionEn
                            ctHolder.lblQuestionEnglish?.visibility = View.VISIBLE
                        } else {
                            ctHolder.lblQuestionEnglish?.visibility = View.GONE
                        }

                        if (item?.titleEn != null) {
                            ctHolder.lblTitleEnglish?.text = item?.titleEn
                            ctHolder.lblTitleEnglish?.visibility = View.VISIBLE
                        } else {
                            ctHolder.lblTitleEnglish?.visibility = View.GONE
                        }

                        if (item?.titleSn != null) {
                            ctHolder.lblTitleSinhala?.text = item?.titleSn
                            ctHolder.lblTitleSinhala?.visibility = View.VISIBLE
                        } else {
                            ctHolder.lblTitleSinhala?.visibility = View.GONE
                        }

                        // Both groups are set on each bind because a recycled holder may last have
                        // shown the other group.
                        ctHolder.horizontalButtons?.visibility = View.VISIBLE
                        ctHolder.verticalButtons?.visibility = View.GONE

                        // get(0) and get(1) need ansArray to hold at least two entries. A null
                        // entry leaves that button's text null.
                        ctHolder.btnHOne?.text = if ((item?.ansArray?.get(0) != null)) {
                            item?.ansArray?.get(0)?.answer
                        } else {
                            null
                        }
                        ctHolder.btnHTwo?.text = if ((item?.ansArray?.get(1) != null)) {
                            item?.ansArray?.get(1)?.answer
                        } else {
                            null
                        }

                        // The stored pick is drawn before the listeners are attached, so a row
                        // scrolled back into view shows its earlier answer. typeQ 0 re-enables
                        // buttons that a previous row may have disabled, and btnThree is null
                        // here, so every change to it is skipped.
                        renderQuestion(
                            ctHolder.btnHOne,
                            ctHolder.btnHTwo,
                            null,
                            item!!.typeQ
                        )

                        // A tap writes its result into item.typeQ and then redraws. For example,
                        // if ansArray[0].isCorrect is true, typeQ becomes 1: the first button
                        // turns green and every button is disabled. A false or null isCorrect
                        // gives 2 and a red first button.
                        ctHolder.btnHOne?.setOnClickListener {
                            val isCorrect = item?.ansArray?.get(0)?.isCorrect == true
                            if (isCorrect) {
                                item?.typeQ = 1
                                renderQuestion(
                                    ctHolder.btnHOne,
                                    ctHolder.btnHTwo,
                                    null,
                                    1
                                )
                            } else {
                                item?.typeQ = 2
                                renderQuestion(
                                    ctHolder.btnHOne,
                                    ctHolder.btnHTwo,
                                    null,
                                    2
                                )
                            }
                        }

                        // The second button maps to 3 when correct or 4 when wrong. A wrong second
                        // pick therefore turns btnHTwo red and leaves btnHOne on the plain
                        // background.
                        ctHolder.btnHTwo?.setOnClickListener {
                            val isCorrect = item?.ansArray?.get(1)?.isCorrect == true
                            if (isCorrect) {
                                item?.typeQ = 3
                                renderQuestion(
                                    ctHolder.btnHOne,
                                    ctHolder.btnHTwo,
                                    null,
                                    3
                                )
                            } else {
                                item?.typeQ = 4
                                renderQuestion(
                                    ctHolder.btnHOne,
                                    ctHolder.btnHTwo,
                                    null,
                                    4
                                )
                            }
                        }
                    } else {
                        // One out of three
                        if (item?.questionEn != null) {
                            ctHolder.lblQuestionEnglish?.text = item?.questionEn
                            ctHolder.lblQuestionEnglish?.visibility = View.VISIBLE
                        } else {
                            ctHolder.lblQuestionEnglish?.visibility = View.GONE
                        }

                        if (item?.titleEn != null) {
                            ctHolder.lblTitleEnglish?.text = item?.titleEn
                            ctHolder.lblTitleEnglish?.visibility = View.VISIBLE
                        } else {
                            ctHolder.lblTitleEnglish?.visibility = View.GONE
                        }

                        if (item?.titleSn != null) {
                            ctHolder.lblTitleSinhala?.text = item?.titleSn
                            ctHolder.lblTitleSinhala?.visibility = View.VISIBLE
                        } else {
                            ctHolder.lblTitleSinhala?.visibility = View.GONE
                        }

                        ctHolder.horizontalButtons?.visibility = View.GONE
                        ctHolder.verticalButtons?.visibility = View.VISIBLE

                        // Three-button rows need ansArray to hold at least three entries, because
                        // get(2) is read here and in the third button's listener.
                        ctHolder.btnVOne?.text = if ((item?.ansArray?.get(0) != null)) {
                            item?.ansArray?.get(0)?.answer
                        } else {
                            null
                        }
                        ctHolder.btnVTwo?.text = if ((item?.ansArray?.get(1) != null)) {
                            item?.ansArray?.get(1)?.answer
                        } else {
                            null
                        }
                        ctHolder.btnVThree?.text = if ((item?.ansArray?.get(2) != null)) {
                            item?.ansArray?.get(2)?.answer
                        } else {
                            null
                        }

                        // The ?: 0 fallback draws the row as unanswered, with all three buttons
                        // enabled.
                        renderQuestion(
                            ctHolder.btnVOne,
                            ctHolder.btnVTwo,
                            ctHolder.btnVThree,
                            item?.typeQ ?: 0
                        )

                        // Same scheme as the two-button row: the first button stores 1 or 2, and
                        // the pick is written to the item so that a later rebind redraws it.
                        ctHolder.btnVOne?.setOnClickListener {
                            val isCorrect = item?.ansArray?.get(0)?.isCorrect == true
                            if (isCorrect) {
                                item?.typeQ = 1
                                renderQuestion(
                                    ctHolder.btnVOne,
                                    ctHolder.btnVTwo,
                                    ctHolder.btnVThree,
                                    1
                                )
                            } else {
                                item?.typeQ = 2
                                renderQuestion(
                                    ctHolder.btnVOne,
                                    ctHolder.btnVTwo,
                                    ctHolder.btnVThree,
                                    2
                                )
                            }
                        }

                        ctHolder.btnVTwo?.setOnClickListener {
                            val isCorrect = item?.ansArray?.get(1)?.isCorrect == true
                            if (isCorrect) {
                                item?.typeQ = 3
                                renderQuestion(
                                    ctHolder.btnVOne,
                                    ctHolder.btnVTwo,
                                    ctHolder.btnVThree,
                                    3
                                )
                            } else {
                                item?.typeQ = 4
                                renderQuestion(
                                    ctHolder.btnVOne,
                                    ctHolder.btnVTwo,
                                    ctHolder.btnVThree,
                                    4
                                )
                            }
                        }

                        // The third button maps to 5 or 6. For example, a wrong third pick stores
                        // 6: btnVThree turns red, the other two keep the plain background, and all
                        // three are disabled.
                        ctHolder.btnVThree?.setOnClickListener {
                            val isCorrect = item?.ansArray?.get(2)?.isCorrect == true
                            if (isCorrect) {
                                item?.typeQ = 5
                                renderQuestion(
                                    ctHolder.btnVOne,
                                    ctHolder.btnVTwo,
                                    ctHolder.btnVThree,
                                    5
                                )
                            } else {
                                item?.typeQ = 6
                                renderQuestion(
                                    ctHolder.btnVOne,
                                    ctHolder.btnVTwo,
                                    ctHolder.btnVThree,
                                    6
                                )
                            }
                        }
                    }
                }
            }
        }

        /**
         * Returns the row's type unchanged, so the type numbers in the JSON are the view types. A
         * null item or type gives 0, which leads to the question layout.
         */
        override fun getItemViewType(position: Int): Int = lessonList?.get(position)?.type ?: 0

        /**
         * Returns 0 when lessonList is null, so the list then shows nothing.
         */
        override fun getItemCount(): Int = lessonList?.size ?: 0

        // typeQ: 0 unanswered, odd = correct pick, even = wrong pick (1/2 first, 3/4 second, 5/6 third button)
        private fun renderQuestion(btnOne: Button?, btnTwo: Button?, btnThree: Button?, typeQ: Int) {
            // Codes 1 to 6 disable every button, colour only the picked one and put the plain
            // background on the rest, clearing colours a recycled holder may carry. A value
            // outside 0 to 6 changes nothing, so the buttons keep whatever the previous bind left.
            when (typeQ) {
                1 -> {
                    // No code in this adapter sets typeQ back to 0, so an answered question stays
                    // locked for as long as this lessonList holds the item.
                    btnOne?.isEnabled = false
                    btnTwo?.isEnabled = false
                    btnThree?.isEnabled = false
                    btnOne?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_green
                    ))
                    btnTwo?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_background
                    ))
                    btnThree?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_background
                    ))
                }
                2 -> {
                    btnOne?.isEnabled = false
                    btnTwo?.isEnabled = false
                    btnThree?.isEnabled = false
                    btnOne?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_red
                    ))
                    btnTwo?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_background
                    ))
                    btnThree?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_background
                    ))
                }
                3 -> {
                    btnOne?.isEnabled = false
                    btnTwo?.isEnabled = false
                    btnThree?.isEnabled = false
                    btnOne?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_background
                    ))
                    btnTwo?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_green
                    ))
                    btnThree?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_background
                    ))
                }
                4 -> {
                    btnOne?.isEnabled = false
                    btnTwo?.isEnabled = false
                    btnThree?.isEnabled = false
                    btnOne?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_background
                    ))
                    btnTwo?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_red
                    ))
                    btnThree?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_background
                    ))
                }
                5 -> {
                    btnOne?.isEnabled = false
                    btnTwo?.isEnabled = false
                    btnThree?.isEnabled = false
                    btnOne?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_background
                    ))
                    btnTwo?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_background
                    ))
                    btnThree?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_green
                    ))
                }
                6 -> {
                    btnOne?.isEnabled = false
                    btnTwo?.isEnabled = false
                    btnThree?.isEnabled = false
                    btnOne?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_background
                    ))
                    btnTwo?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_background
                    ))
                    btnThree?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_red
                    ))
                }
                // Enabling all three buttons and resetting all three backgrounds undoes the state
                // of a recycled holder that last showed an answered row.
                0 -> {
                    btnOne?.isEnabled = true
                    btnTwo?.isEnabled = true
                    btnThree?.isEnabled = true
                    btnOne?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_background
                    ))
                    btnTwo?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_background
                    ))
                    btnThree?.setBackground(ContextCompat.getDrawable(
                        this@LessonDetailsActivity,
                        R.drawable.rounded_corner_ans_button_background
                    ))
                }
            }
        }

    }

}
