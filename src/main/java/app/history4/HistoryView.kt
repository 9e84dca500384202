/*
 * Operations a history list screen offers: adapter access, messages and toasts, refresh indicator,
 * scrolling to top and host activity.
 */
package app.history4

import androidx.appcompat.app.AppCompatActivity
import app.history5.HistoryAdapter

interface HistoryView {
    fun setAdapter(adapter: HistoryAdapter?)
    fun getAdapter(): HistoryAdapter?
    fun showMessage(messageId: Int)
    fun setRefreshing(refresh: Boolean)
    fun scrollToTop()
    fun showToast(messageId: Int)
    fun getAppCompatActivity(): AppCompatActivity?
}
