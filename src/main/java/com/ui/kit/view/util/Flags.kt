/*
 * Maps country codes to flag drawables without regard to case and sets them on image views.
 * ServerAdapter uses it for each server row.
 */
package com.ui.kit.view.util

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.lanvano.free.R

/** The flag drawable of a country code ("US", "de"…); an unknown or missing country gets the default flag. */
@DrawableRes
fun flagResource(country: String?): Int = when (country?.uppercase()) {
    "US" -> R.drawable.flag_us
    "DE" -> R.drawable.flag_de
    "GB" -> R.drawable.flag_gb
    "JP" -> R.drawable.flag_jp
    else -> R.drawable.flag_default
}

/**
 * Takes a drawable id, such as the one flagResource returns.
 */
fun ImageView.setFlag(@DrawableRes flag: Int) {
    setImageResource(flag)
}
