/*
 * Abstracts starting an activity for a result, with a callback that receives the outcome.
 */
package app.startup2

import android.content.Context
import android.content.Intent

interface ActivityLauncher {
    fun launch(context: Context, intent: Intent, reqCode: Int, callback: ActivityResultCallback2)
}
