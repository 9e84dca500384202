/*
 * On invocation, shows a long toast saying the version download failed, using the owner's context.
 */
package app.update2

import android.widget.Toast
import com.norvivex.flex.ctech.R

internal class ErrorToastAction(private val owner: UpdateManager) : () -> Unit {
    override fun invoke() {
        Toast.makeText(
            owner.context,
            R.string.error_downloading_version,
            Toast.LENGTH_LONG
        ).show()
    }
}
