/*
 * Declares the speech operations an owner calls to set up text-to-speech, queue or speak text,
 * announce titles, and adjust language, voice and status.
 */
package app.speech

import android.content.Context
import events.ServiceHandle

interface SpeechController : ServiceHandle {

    fun initialize(context: Context, useTTS: Boolean)

    fun queueSpeech(s: String)

    fun isReady(): Boolean

    fun speakText(s: String)

    fun announce(title: String)

    fun stopSpeech(title: String)

    fun release()

    val status: Int

    fun setLanguage(language: String)

    fun setVoiceName(name: String)

    fun setStatusText(status: String)

}
