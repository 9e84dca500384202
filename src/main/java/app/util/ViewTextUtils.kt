package app.util

import android.content.res.ColorStateList
import android.text.Layout
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/** Text view helpers of the PTT screens: the tint of a label's icons and the ellipsis check. */
object ViewTextUtils {

    /** Tints every compound drawable of [view] (the icons beside its text) with [color]. */
    @JvmStatic
    fun tintDrawables(view: TextView, color: Int) {
        TextViewCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(color))
    }

    /** True when the laid-out text of [view] is cut with an ellipsis on any line. */
    @JvmStatic
    fun isEllipsized(view: TextView): Boolean {
        val layout: Layout = view.layout ?: return false
        return (0 until layout.lineCount).any { layout.getEllipsisCount(it) > 0 }
    }
}

/** [ViewTextUtils.tintDrawables] in the extension form PttFragment2 calls. */
fun TextView.setDrawableColor(color: Int) = ViewTextUtils.tintDrawables(this, color)
