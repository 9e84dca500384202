/*
 * Starts the stored intent from the stored context, passing an empty Bundle as the options.
 */
package app.intent.select

import android.content.Context
import android.content.Intent
import android.os.Bundle

class StartActivityAction(private val context: Context, private val intent: Intent) : () -> Unit {
    override fun invoke() {
        context.startActivity(intent, Bundle())
    }
}
