/*
 * Receives an activity result together with its context, request code and result data.
 */
package app.startup2

import android.content.Context
import android.content.Intent

interface ActivityResultCallback2 {
    fun onResult(context: Context, reqCode: Int, resultCode: Int, data: Intent)
}
