/*
 * Turns app events into spoken announcements through the Android TextToSpeech engine. Most speak
 * methods first check that their kind of announcement is in the features list and that the text is
 * not blank. They then add a prefix where needed and hand the text to speakText2, which speaks
 * only while isEnabled is true. initialize restarts the engine through stop and start unless
 * speech is in progress. start creates the engine, picks the audio stream, and subscribes to
 * preference and contact changes. stop tears all of this down again. features is lateinit and is
 * assigned only in start, so any method that reads it fails if called before start.
 */
package app.speech

import android.content.Context
import android.media.AudioManager
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import app.adapters.CallbackAdapter
import app.adapters.Function1Adapter
import app.adapters.SwitchFunctionAdapter
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.indoor.FunctionAdapter
import app.log.SilentCrashHandler
import app.log.carp
import app.log.verbose
import app.log.warning
import app.model.User2
import app.model.isTextToSpeechEnabled
import app.rx.ext.addDisposable
import app.settings.AppPreferences
import app.sound.AudioControl
import app.sound.VolumeSink
import app.ui.base.SchedulerProvider
import app.ui.widget.ActionConsumer
import java.util.Locale

class TtsSpeaker(
    val settings: AppPreferences,
    val schedulers : SchedulerProvider) : SpeechController{

    override var status: Int = 0

    init {
        verbose { "init" }
    }


    /**
     * Engine instance, null until the first start; stop shuts it down but keeps the reference, and
     * the next start replaces it.
     */
    var tts: TextToSpeech? = null
    /**
     * Master gate read by speakText2; while false, every announcement is dropped.
     */
    var isEnabled = false
    var locale: Locale? = null

    @Volatile
    var isActiveState = false


    override fun isReady(): Boolean {
        return isActiveState
    }


    /**
     * Prefixes are joined to the name with a space, and a null prefix is concatenated as the text
     * null.
     */
    var groupPrefix: String? = null
    var userPrefix: String? = null
    var noneSelectedText: String? = null
    var channelPrefix: String? = null
    var context: Context? = null
    var user : ContactStore? = null
    lateinit var features: List<Feature2>
    var isSpeaking = false
    /**
     * Passed to every speak call; start fills the utterance id and stream, and vListener
     * overwrites the same key that KEY_PARAM_STREAM names.
     */
    val params = HashMap<String, String>()
    val disposables = pp.a_2()

    /**
     * Keeps isSpeaking current: true on start, and false on done or on error.
     */
    val utteranceListener : UtteranceProgressListener = object : UtteranceProgressListener(){
        override fun onDone(utteranceId: String) {
            isSpeaking = false
        }

        override fun onError(utteranceId: String) {
            isSpeaking = false
        }

        override fun onStart(utteranceId: String) {
            isSpeaking = true
        }
    }

    /**
     * Registered in start and unregistered in stop, so later utterances use the stream from the
     * latest volume event.
     */
    val vListener = object : VolumeSink {
        override fun onVolumeChanged(volume: Int, isBluetooth: Boolean, audioStream: Int, isLocal: Boolean) {
            params["streamType"] = audioStream.toString()
        }
    }


    /**
     * Speaks the user prefix followed by the given user title.
     */
    override fun setVoiceName(userTitle: String) {
        verbose { "speakUser allow=${features.contains(Feature2.SELECTED_USER)} blank=${userTitle.isBlank()}" }

        // Nothing is spoken unless SELECTED_USER is enabled and the title has non-whitespace text.
        if (!features.contains(Feature2.SELECTED_USER)) return
        if (userTitle.isBlank()) return

        speakText2(userPrefix + " " + userTitle)
    }

    /**
     * No feature or blank check here; only the isEnabled gate in speakText2 applies.
     */
    override fun setLanguage(text: String) {
        verbose { "speak enabled=${isEnabled}" }
        speakText2(text)
    }

    override fun announce(text: String) {
        verbose { "speak allowed=${features.contains( Feature2.VERSION_UPDATE)} enabled=$isEnabled" }
        // Spoken only when VERSION_UPDATE is among the enabled features.
        if (!features.contains( Feature2.VERSION_UPDATE)) return
        speakText2(text)
    }

    override fun stopSpeech(text: String) {
        verbose { "speakJoinChannel allow=${features.contains(Feature2.SELECTED_GROUP)} blank=${text.isBlank()}" }

        // Requires SELECTED_GROUP and a non-blank name; for example, prefix Group with text Sales
        // speaks "Group Sales".
        if (!features.contains(Feature2.SELECTED_GROUP)) return
        if (text.isBlank()) return
        speakText2(groupPrefix + " " + text)
    }

    override fun setStatusText(text: String){
        verbose { "speakWelsaFenScan allow=${features.contains(Feature2.GUARD_TOUR_SCANS)} blank=${text.isBlank()}" }

        // Gated on GUARD_TOUR_SCANS; blank text is skipped after the feature check.
        if (!features.contains(Feature2.GUARD_TOUR_SCANS)) return

        if (text.isBlank()) return
        speakText2(text)

    }


    override fun speakText(text: String) {
        verbose { "speakMessage allowed=${features.contains(Feature2.INCOMING_MESSAGE )} enabled=$isEnabled" }

        // Only the feature is checked, so blank message text still reaches speakText2.
        if (!features.contains(Feature2.INCOMING_MESSAGE)) return

        speakText2(text)
    }

    override fun queueSpeech(channel: String) {
        verbose { "speakChannel blank=${channel.isBlank()}" }

        // No feature check applies; only blank channel names are skipped before channelPrefix is
        // added.
        if (channel.isBlank()) return
        speakText2(channelPrefix + " "+ channel)
    }


    /**
     * Common sink for all speak methods. QUEUE_FLUSH drops anything still queued, so a newer
     * announcement interrupts an older one, and a null tts skips the call.
     */
    fun speakText2(text : String) {
        warning { "speak enabled=$isEnabled, text=$text" }
        if (!isEnabled) return
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, params)
    }

    override fun release() {
        verbose { "speakNoneSelected allow=${features.contains(Feature2.SELECTED_USER)}" }

        // noneSelectedText is dereferenced with !!, so it must be set before this runs with
        // SELECTED_USER enabled.
        if (!features.contains(Feature2.SELECTED_USER)) return
        speakText2(noneSelectedText!!)
    }

    /**
     * Codes match the strings stored in preferences; codeMap turns them into entries, and start
     * drops unknown codes, so ["1","3","9"] becomes [INCOMING_MESSAGE, SELECTED_USER].
     */
    enum class Feature2(val code: String) {

        INCOMING_MESSAGE( "1"),
        SELECTED_GROUP( "2"),
        SELECTED_USER( "3"),
        VERSION_UPDATE("4"),
        GUARD_TOUR_SCANS("5");

        companion object {
            val codeMap = values().associateBy { it.code }
        }
    }

    /**
     * If speech is in progress and force is false, nothing happens, so the current utterance is
     * not cut off.
     */
    override fun initialize(context: Context, force: Boolean) {
        verbose { "restart" }

        // only start from scratch if you were not already speaking, or if this is a force start
        if (!isSpeaking || force){
            stop()
            start(context, force)
        }
    }

    /**
     * With force, the speaker is marked active without watching any contact; otherwise the active
     * state follows the selected contact's text-to-speech setting.
     */
    @Synchronized
    fun start(context: Context, force : Boolean){
        verbose {"start tts=${settings.ttsFeatures()} force=$force"}

        if (force)
            isActiveState = force
        else {
            // listen to this one user until shutdown
            user = AppProvider.get(ContactStore::class.java)
            isActiveState = isTextToSpeechEnabled(user!!.getSelected())
            verbose { "start active=$isActiveState" }

            // switchMap follows only the latest contact emission. Each config change re-reads the
            // selected user instead of using the emitted value.
            disposables.add(user!!
                .observeContacts()
                .switchMap(FunctionAdapter({ user: User2 -> user.observeConfig("etts") }, 10))
                .subscribeOn(schedulers.io2())
                .subscribe (SwitchFunctionAdapter ({
                    verbose { "start tts update=$it" }
                    // read the current selected user again
                    user?.let { u ->
                        warning { "onUserConfigChanges user  active=${isTextToSpeechEnabled(u.getSelected())}" }
                        isActiveState = isTextToSpeechEnabled(u.getSelected())
                        verbose { "onUserConfigChanges local active=$isActiveState" }
                    }

                }, 23)
                , ActionConsumer({
                    SilentCrashHandler(it as Throwable) }, 20)
            ))

        }





        // Every utterance is sent with this same fixed id.
        params[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = "A2DP_Vol"
        // voice call stream while the audio control is busy, music stream otherwise
        params[TextToSpeech.Engine.KEY_PARAM_STREAM] = if (AppProvider.get(AudioControl::class.java)!!.isBusy)
            AudioManager.STREAM_VOICE_CALL.toString()
        else
            AudioManager.STREAM_MUSIC.toString()

        // TextToSpeech initialises asynchronously and reports to TtsInitListener, so the engine
        // may not be usable as soon as this line returns.
        tts = TextToSpeech(context, TtsInitListener(this))

        this.context = context

        AppProvider.registerObserver(vListener)

        // listen for preference changes for what to speak
        features = settings.ttsFeatures().mapNotNull { Feature2.codeMap[it] }

        // Any tts_features change rebuilds the whole features list from settings; subscription
        // errors go to carp.
        disposables.addDisposable(
        settings
                .observeChanges("tts_features")
                .subscribeOn(schedulers.io2())
                .subscribe (CallbackAdapter({ _: Any? ->
                    verbose { "start update tts=${settings.ttsFeatures()}"}
                    features = settings.ttsFeatures().mapNotNull { Feature2.codeMap[it] } },27)
                        , Function1Adapter({carp(TtsStartFailedMessage (it as Throwable)) }, 25)))
    }

    /**
     * Disposes both subscriptions, forgets the contact store, unregisters the volume observer,
     * then stops and shuts down the engine, leaving start to build a new one.
     */
    @Synchronized
    fun stop() {
        verbose{ "stop" }
        disposables.clear()
        user = null
        AppProvider.unregisterObserver(vListener)

        if (tts != null) {
            tts!!.setOnUtteranceProgressListener(null)
            tts!!.stop()
            tts!!.shutdown()
        }
    }
}
