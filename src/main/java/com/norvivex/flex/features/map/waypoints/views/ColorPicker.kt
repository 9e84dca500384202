/*
 * A horizontal RecyclerView of colours backed by ColorAdapter, which also tracks the selected item
 * and calls the selection listener.
 */
package com.norvivex.flex.features.map.waypoints.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import colorpicker.ColorAdapter

class ColorPicker(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    val colorAdapter = ColorAdapter()

    /**
     * There is no bounds check here, so selectedItem must be a valid index into content.
     */
    val selectedColor: Int
        get() = colorAdapter.content[colorAdapter.selectedItem]

    init {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        adapter = colorAdapter
    }

    fun setOnColorChangeListener(listener: (Int) -> Unit) {
        colorAdapter.onColorSelected = listener
    }
}
