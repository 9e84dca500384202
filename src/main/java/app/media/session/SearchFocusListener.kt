/*
 * Collapses the search view to its icon when its query field loses focus with no text; focus gain,
 * or leaving with text, keeps it expanded.
 */
package app.media.session

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView

class SearchFocusListener(
    private val textView: TextView,
    private val searchView: SearchView,
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus && textView.text.isEmpty()) {
            searchView.isIconified = true
        }
    }
}
