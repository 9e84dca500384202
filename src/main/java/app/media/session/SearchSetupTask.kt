/*
 * When run, prepares the channel list search view: sends a D key-down to it, sets an empty query
 * with submit, then installs a kind 0 ClickHandler that expands it on click and a
 * SearchFocusListener that collapses it when left empty.
 */
package app.media.session

import android.view.KeyEvent
import android.widget.TextView

class SearchSetupTask(private val owner: ChannelListFragment,
                      private val textView: TextView,
) : Runnable {
    override fun run() {
        val swSearch = owner.binding!!.swSearchField
        swSearch.onKeyDown(KeyEvent.KEYCODE_D, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D))
        swSearch.setQuery("", true)
        swSearch.setOnClickListener(
            ClickHandler(owner,
                0))
        swSearch.setOnQueryTextFocusChangeListener(SearchFocusListener(
            textView,
            swSearch))
    }
}
