/*
 * Builds a debug log line with the item type label and the RecyclerView's width and height at call
 * time.
 */
package app.ui.debug

import androidx.recyclerview.widget.RecyclerView
import dorlezo.toTypeLabel

internal class ItemParamsLogLambda(
    private val type: Int,
    private val view: RecyclerView,
) : () -> String {
    override fun invoke(): String =
        "getItemParams type=${type.toTypeLabel()} w=${view.width} h=${view.height}"
}
