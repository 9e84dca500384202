/*
 * Handles a row tap: onSelect is called only when the tapped option differs from the current
 * selection, then the option is stored and every row is rebound so only it shows as checked.
 */
package app.profile.ui

import android.view.View

class StatusClickListener(val adapter: StatusAdapter, val position: Int) : View.OnClickListener {
    override fun onClick(view: View) = adapter.run {
        if (selected != items[position]) onSelect(items[position])
        selected = items[position]
        notifyDataSetChanged()
    }
}
