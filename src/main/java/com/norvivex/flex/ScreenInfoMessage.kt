package com.norvivex.flex

import android.content.Context

/** Log text for the small-screen check: the screen size class, the density and the display metrics. */
class ScreenInfoMessage(private val screenLayout: Int, private val densityDpi: Int, private val context: Context) : () -> String {
    override fun invoke(): String =
        "isSmallScreen screenLayout=$screenLayout densityDpi=$densityDpi metrics=${context.resources.displayMetrics}"
}
