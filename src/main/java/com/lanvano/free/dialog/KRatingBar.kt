/*
 * Draws five star images in a row and keeps them in step with the last tap: the click handler of
 * star n refills every star and then reports n to the listener. The only state is the images
 * themselves, so the rating shown is whatever the last tap set.
 */
package com.lanvano.free.dialog

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.lanvano.free.R

/**
 * Five stars in a row. A tap on a star fills it and those before it, and reports how many.
 */
class KRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Gets the 1-based number of the tapped star, from 1 to 5.
     */
    fun interface OnRatingChangeListener {
        fun onRatingChange(rating: Int)
    }

    @JvmField
    var onRatingChangeListener: OnRatingChangeListener? = null

    init {
        orientation = HORIZONTAL
        // 4 dp around each 40 dp star: five fit the score dialog at any density
        val padding = (4 * resources.displayMetrics.density).toInt()
        // Each click handler captures its own number, so a tap on the third star always calls
        // rate(3).
        for (star in 1..5) {
            addView(ImageView(context).apply {
                setImageResource(R.drawable.icon_rating_empty)
                setPadding(padding, padding, padding, padding)
                setOnClickListener { rate(star) }
            })
        }
    }

    private fun rate(rating: Int) {
        // Rating 3 fills the children at indices 0, 1 and 2 and empties 3 and 4.
        for (i in 0 until childCount) {
            (getChildAt(i) as ImageView).setImageResource(
                if (i < rating) R.drawable.icon_rating_fill else R.drawable.icon_rating_empty
            )
        }
        // This is called on every tap, even when the same star is tapped twice in a row.
        onRatingChangeListener?.onRatingChange(rating)
    }
}
