package com.norvivex.flex.features.map.common.view.mapbox

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.floorplan.map.LevelFilter

/**
 * The map's floor switch: one entry per level of the building in view, the selected one
 * highlighted; a tap selects a level and tells the listener.
 */
class LevelSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var onLevelChanged: ((Int) -> Unit)? = null
    private var selectedLevel = 0
    var levels: List<Int> = emptyList()
        private set

    init {
        orientation = VERTICAL
    }

    fun setOnLevelChanged(listener: (Int) -> Unit) {
        onLevelChanged = listener
    }

    /** Highest level on top. */
    fun setData(data: List<LevelFilter>) {
        levels = data.map { it.level }.distinct().sortedDescending()
        removeAllViews()
        levels.forEach { level ->
            addView(TextView(context).apply {
                text = level.toString()
                setPadding(24, 12, 24, 12)
                setOnClickListener {
                    setSelected(level)
                    onLevelChanged?.invoke(level)
                }
            })
        }
        setSelected(selectedLevel)
    }

    fun setSelected(level: Int) {
        selectedLevel = level
        for (i in 0 until childCount) getChildAt(i).isSelected = levels.getOrNull(i) == level
    }

    fun getSelectedLevel(): Int = selectedLevel
}
