/*
 * Start and stop callbacks, each given the Context it happens in.
 */
package app.intent.select

import android.content.Context

interface LifecycleListener {
    fun onStart(context: Context)
    fun onStop(context: Context)
}
