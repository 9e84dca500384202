package com.google.android.exoplayer2.mediacodec

import com.norvivex.flex.ctech.R

/**
 * The font size setting's cases as the settings screen loops over them (1 small, 2 normal,
 * 3 large): [b] the value stored under "font_size", [a] the summary shown for it.
 */
object FontSizeOptions {
    private val values = arrayOf("SMALL", "NORMAL", "LARGE")
    private val titles = intArrayOf(R.string.font_size_small, R.string.font_size_normal, R.string.font_size_large)

    /** A case outside 1..3 has no stored value and matches none. */
    @JvmStatic fun b(case: Int): String? = values.getOrNull(case - 1)

    @JvmStatic fun a(case: Int): Int = titles[case - 1]
}
