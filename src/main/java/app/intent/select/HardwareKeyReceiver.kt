/*
 * Contract for a receiver that is registered, initialized, given key down and key up events, and
 * paused.
 */
package app.intent.select

import android.content.Context
import android.view.KeyEvent

/**
 * Key codes follow android.view.KeyEvent.
 */
interface HardwareKeyReceiver {

    fun register(context: Context)
    fun initialize()

    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean
    fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean

    fun onPause()
}
