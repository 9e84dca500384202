/*
 * Text watcher that passes the full text to listener after every edit, with no delay or duplicate
 * filtering. A null Editable is ignored, and the other two callbacks do nothing.
 */
package app.core

import android.text.Editable
import android.text.TextWatcher

class TextChangeListener(val listener: (query: String) -> Unit): TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        editable?.let {
            listener(it.toString())
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
