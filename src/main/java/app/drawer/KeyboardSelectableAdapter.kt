/*
 * Adds keyboard and remote navigation to a RecyclerView adapter. Attaching stores the RecyclerView
 * and installs a key listener on it. Up and down keys shift selectedPosition through
 * moveSelection, and the confirm keys click or long-click the selected row's view.
 */
package app.drawer

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class KeyboardSelectableAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /**
     * Starts at the first row. moveSelection keeps it within 0 until itemCount.
     */
    var selectedPosition: Int = 0
    protected var recyclerView: RecyclerView? = null

    /**
     * Returns false without changing anything when the target is outside 0 until itemCount, so the
     * key stays unconsumed; for example, at position 0 with offset -1 the target -1 is rejected.
     */
    private fun moveSelection(offset: Int): Boolean {
        val newPosition = selectedPosition + offset
        return if (newPosition in 0 until itemCount) {
            // Both the old and the new row are rebound, so each can redraw for the updated
            // selectedPosition.
            notifyItemChanged(selectedPosition)
            selectedPosition = newPosition
            notifyItemChanged(newPosition)
            // recyclerView is set here because moveSelection is only reached from the listener
            // installed after it is stored.
            recyclerView!!.smoothScrollToPosition(selectedPosition)
            true
        } else {
            false
        }

    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                val layoutManager = recyclerView.layoutManager
                when (event.action) {
                    KeyEvent.ACTION_DOWN -> {
                        when (event.keyCode) {
                            // A confirm-key down is always consumed: one carrying FLAG_LONG_PRESS
                            // long-clicks the selected row, and any other one starts tracking the
                            // press.
                            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BUTTON_A -> {
                                // Confirm key was pressed
                                if (event.flags and KeyEvent.FLAG_LONG_PRESS == KeyEvent.FLAG_LONG_PRESS) {
                                    recyclerView
                                            .findViewHolderForAdapterPosition(selectedPosition)
                                            ?.itemView?.performLongClick()
                                } else {
                                    event.startTracking()
                                }
                                return true
                            }
                        }
                        // Up and down are handled only when a layout manager is set, and they
                        // return moveSelection's result, so at the first or last row the key
                        // passes on.
                        if (layoutManager != null) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                return moveSelection(-1)
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                return moveSelection(1)
                            }
                        }
                    }

                    KeyEvent.ACTION_UP -> when (event.keyCode) {
                        // The click happens on release, and only when the up event lacks
                        // FLAG_LONG_PRESS; an up event with that flag falls through to return
                        // false.
                        KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BUTTON_A -> if (event.flags and KeyEvent.FLAG_LONG_PRESS != KeyEvent.FLAG_LONG_PRESS) {
                            // Confirm key was lifted
                            recyclerView
                                    .findViewHolderForAdapterPosition(selectedPosition)
                                    ?.itemView?.performClick()
                            return true
                        }
                    }
                }
                // Keys and actions that are not handled return false so other handlers can process
                // them.
                return false
            }
        })
    }

}
