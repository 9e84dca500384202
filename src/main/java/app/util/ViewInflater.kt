package app.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** Inflates a list row's layout into its parent without attaching it (the RecyclerView attaches it). */
object ViewInflater {
    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layoutId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
}

/** The same for a parent view's own rows: `parent.inflate(R.layout.row)`. */
fun ViewGroup.inflate(@LayoutRes layoutId: Int): View = ViewInflater.inflate(this, layoutId)
