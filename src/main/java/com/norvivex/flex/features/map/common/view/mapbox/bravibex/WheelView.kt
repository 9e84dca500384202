package com.norvivex.flex.features.map.common.view.mapbox.bravibex

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/** The floor level wheel: rows of one height; a scroll to a row's offset selects that row. */
class WheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ScrollView(context, attrs) {

    var itemHeight = 0

    var selectedIndex = 0
        private set

    fun onScrolled(offset: Int) {
        if (itemHeight > 0) selectedIndex = offset / itemHeight
    }
}
