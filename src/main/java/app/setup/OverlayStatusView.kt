/*
 * Shows or hides a status container, and can also set its label text and background level.
 */
package app.setup

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

class OverlayStatusView(private val label: TextView, private val container: FrameLayout) : StatusIndicator {

    override fun show(labelResId: Int, level: StatusIndicator.Level) {
        container.visibility = View.VISIBLE
        // The level's ordinal becomes the drawable level, so the drawable levels must follow the
        // enum order. A null background throws.
        container.background.level = level.ordinal
        label.setText(labelResId)
    }

    override fun show() {
        container.visibility = View.VISIBLE
    }

    override fun hide() {
        container.visibility = View.GONE
    }
}
