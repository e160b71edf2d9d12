package com.lorvinex.bunnyenglish

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/** Scrolls the list to a row, lays it out as a frame would, and returns that row's holder. */
fun RecyclerView.holderAt(position: Int): RecyclerView.ViewHolder {
    scrollToPosition(position)
    measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    )
    layout(left, top, right, bottom)
    return findViewHolderForAdapterPosition(position)!!
}

/** Every text shown in the view's tree, in order. */
fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The list row that shows the given text. */
fun RecyclerView.rowWithText(text: String): View =
    (0 until childCount).map { getChildAt(it) }.first { text in it.texts() }

/** The fill colour of a view's shape background, and of a shape drawable. */
fun View.backgroundColor(): Int? = (background as? GradientDrawable)?.color?.defaultColor

fun View.drawableColor(id: Int): Int? =
    (ContextCompat.getDrawable(context, id) as GradientDrawable).color?.defaultColor
