/*
 * Shows seven fixed colors as swatches in a RecyclerView and keeps one selected position, starting
 * at the first. Binding flags the swatch at that position as selected, which switches its drawable
 * to the outlined state. A click moves the selection, rebinds the old and new rows, then passes
 * the clicked color to onColorSelected. Setting selectedIndex changes the position without
 * notifying the list, so the caller must refresh it.
 */
package colorpicker

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ColorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val content = arrayListOf(
        Color.RED,
        Color.GREEN,
        Color.BLUE,
        Color.CYAN,
        Color.YELLOW,
        Color.LTGRAY,
        Color.MAGENTA
    )

    var onColorSelected: ((Int) -> Unit)? = null
    private var selectedPosition = 0

    /** The selected position under the names the picker and the waypoint screen use. */
    var selectedIndex: Int
        get() = selectedPosition
        set(value) {
            selectedPosition = value
        }
    /**
     * Gives the selected position, not its color.
     */
    val selectedItem: Int
        get() = selectedPosition

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as ColorViewHolder

        val color = content[position]

        h.swatch.isSelected = h.adapterPosition == selectedPosition
        h.swatch.setColor(color)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context: Context = parent.context
        val swatch = ColorSwatchView(context)

        // Each swatch is square: the parent's measured height less both 10-pixel margins, so a
        // height of 100 gives an 80 by 80 swatch.
        val swatchWidth = parent.measuredHeight - 20
        val swatchHeight = parent.measuredHeight - 20
        val lp = RecyclerView.LayoutParams(swatchWidth, swatchHeight)
        lp.setMargins(10, 10, 10, 10)
        swatch.layoutParams = lp

        return ColorViewHolder(swatch)
    }

    override fun getItemCount(): Int {
        return content.size
    }

    inner class ColorViewHolder(swatch: ColorSwatchView) : RecyclerView.ViewHolder(swatch) {
        val swatch: ColorSwatchView

        init {
            this.swatch = swatch

            this.swatch.setOnClickListener {
                val selectedId = selectedPosition
                selectedPosition = adapterPosition

                // The old row is refreshed first so it loses its outline.
                notifyItemChanged(selectedId)
                notifyItemChanged(selectedPosition)

                val color = content[adapterPosition]
                onColorSelected?.invoke(color)
            }
        }
    }
}
