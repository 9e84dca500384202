/*
 * Builds, when invoked, a log string of the stored screen size and dpi plus the context's current
 * screen width and height in dp.
 */
package com.norvivex.flex

import android.content.Context
import unnamed.LogBuilder

class CheckBoxClickListener(
    private val screenSize: Int,
    private val dpi: Int,
    private val context: Context,
) : () -> Any {
    override fun invoke(): Any = LogBuilder.start("hasSmallScreen screenSize=")
        .append(screenSize)
        .append(" dpi=").append(dpi)
        .append(" wDp=")
        .append(context.resources.configuration.screenWidthDp)
        .append(" hDp=")
        .append(context.resources.configuration.screenHeightDp)
        .toString()

}
