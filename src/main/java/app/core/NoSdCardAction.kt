/*
 * Callable action that shows a short no-SD-card toast using the context it was given.
 */
package app.core

import android.content.Context
import android.widget.Toast
import app.util.showToast
import com.norvivex.flex.ctech.R

class NoSdCardAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        context.showToast(R.string.no_sd_card, Toast.LENGTH_SHORT)
    }
}
