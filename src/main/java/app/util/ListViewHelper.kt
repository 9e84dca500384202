package app.util

import android.view.View
import android.widget.ListView

/** Sizes a ListView that sits in a scrolling parent to show all of its rows. */
object ListViewHelper {
    fun setHeight(listView: ListView) {
        val adapter = listView.adapter ?: return
        val widthSpec = View.MeasureSpec.makeMeasureSpec(listView.width, View.MeasureSpec.AT_MOST)
        var height = 0
        for (i in 0 until adapter.count) {
            val row = adapter.getView(i, null, listView)
            row.measure(widthSpec, View.MeasureSpec.UNSPECIFIED)
            height += row.measuredHeight
        }
        listView.layoutParams = listView.layoutParams.apply {
            this.height = height + listView.dividerHeight * maxOf(adapter.count - 1, 0)
        }
        listView.requestLayout()
    }
}

/** Resizes the list to its rows after its adapter has changed. */
fun ListView.refresh2() = ListViewHelper.setHeight(this)
