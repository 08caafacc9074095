package com.garnolio.fj.common.utils

import android.widget.TextView

fun TextView.applyTextSize(size: Int) {
    // Only forwards this view and size (used as the font style) to FontHelper.applyToTextView.
    FontHelper.applyToTextView(this, size)
}
