/*
 * Prepares the host's search field. When the fragment arguments contain open_user_list_search, it
 * expands the search view with an empty query, focuses it and marks search active. Then it
 * installs the click, query-focus, search-click and close listeners.
 */
package app.noop

import android.view.KeyEvent
import app.wallpaper.WrappedListener
import unnamed.ActionClickListener
import app.accounts.handlers.DispatchingClickListener

class SearchViewSetup(private val host: UserListFragment) : Runnable {
    override fun run() {
        // Throws if binding is null, so this must run only while the fragment's binding is set.
        val safeBinding = host.binding!!
        val searchView = safeBinding.swSearchField

        host.arguments?.let { args ->
            if (args.containsKey("open_user_list_search")) {
                searchView.onKeyDown(KeyEvent.KEYCODE_D, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D))
                searchView.setQuery("", true)
                searchView.isIconified = false
                searchView.requestFocus()
                host.searchViewActive = true
                host.toggleSearchDecorationVisibility()

            }
        }

        // Listeners are set after the optional expansion, so that programmatic focus happens
        // before SearchFocusListener is attached.
        searchView.setOnClickListener(DispatchingClickListener(host, 6))
        searchView.setOnQueryTextFocusChangeListener(SearchFocusListener(searchView, host))
        searchView.setOnSearchClickListener(ActionClickListener(host, 4))
        searchView.setOnCloseListener(WrappedListener(host))
    }
}
