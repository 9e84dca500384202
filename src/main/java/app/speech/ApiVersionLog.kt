/*
 * Lazily builds a log line with the SDK level and the current voice locale; tts must already be
 * set.
 */
package app.speech

import android.os.Build

class ApiVersionLog(private val manager: TtsSpeaker) : () -> Any{
    override fun invoke(): String {
        return "API ${Build.VERSION.SDK_INT} ${manager.tts!!.voice.locale}"
    }
}
