/*
 * Builds the progress-bar log text with the percent value when invoked.
 */
package app.startup2

import unnamed.LogBuilder

class ShowProgressLog(
    private val percent: Int
) : () -> String {
    override fun invoke(): String =
        LogBuilder.start("showProgressBar percent=")
            .append(percent)
            .toString()
}
