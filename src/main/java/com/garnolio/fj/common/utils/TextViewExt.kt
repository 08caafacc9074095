package com.garnolio.fj.common.utils

import android.widget.TextView

fun TextView.applyTextSize(size: Int) {
    // Only forwards this view and size to AdLoader.loadAd.
    AdLoader.loadAd(this, size)
}
