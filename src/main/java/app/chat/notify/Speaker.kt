/*
 * Contract for speech output: start receives an Android Context, and speak receives the message
 * text.
 */
package app.chat.notify

import android.content.Context

interface Speaker {

    fun start(context: Context)

    fun speak(message: String)
}
