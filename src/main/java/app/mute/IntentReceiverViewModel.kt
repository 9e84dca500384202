/*
 * View model that listens for broadcast intents and publishes them as a growing list. On creation
 * it posts to the UI thread to collect the actions it will listen for: those from the receiver
 * factory, key actions on one manufacturer's devices, and hardware button actions. It then
 * registers one exported receiver for all of them, and onCleared posts the matching unregister.
 * The companion's registered flag stops a second instance from registering again.
 */
package app.mute

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import app.core.IntentDumper
import app.core.UiThread2
import app.intent.select.IntentKey
import app.intent.select.ReceiverFactory
import app.keys2.KeyReceiver
import app.log.AppLogger
import app.settings.AppPreferences
import app.util.isManufacturer
import app.util.registerExportedReceiver
import belmelio.FenbeTecReceiver
import org.koin.core.Koin

class IntentReceiverViewModel(private val application: Application) : AndroidViewModel(application), qr.KoinLookupComponent {

    companion object {
        // Shared by all instances so the receiver is registered only once
        @Volatile
        var registered = false
    }
    private val intentInfos = ArrayList<IntentKey>()
    /**
     * Each onNext passes this same mutable intentInfos list, not a copy.
     */
    private val intentInfoSubject = lq.a_2<ArrayList<IntentKey>>()

    /** The intents collected so far, re-emitted on each new one (the picker dialog lists them). */
    val intents: io.reactivex.Observable<ArrayList<IntentKey>> get() = intentInfoSubject
    /**
     * Set only by the instance that registered; other instances keep null and so never unregister.
     */
    private var receiver: IntentReceiver? = null
    private val settingsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c<AppPreferences>(AppPreferences::class, null, null)
    }
    private val intentInfoLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c<ReceiverFactory>(ReceiverFactory::class, null, null)
    }

    override fun getKoin(): Koin {
        return super.getKoin()
    }

    init {
        AppLogger.verbose(InitLogger)
        // Runs later on the UI thread, not within init itself.
        UiThread2.post {
            AppLogger.verbose(RegisterReceiverLogger)
            val intentInfo = intentInfoLazy.value.createReceiver()
            val receiverActions2 = ArrayList<String>()
            // A null receiver from the factory contributes no actions.
            val actions = intentInfo?.getActions()?.toList() ?: emptyList()
            receiverActions2.addAll(actions)
            if (isManufacturer("Sonimtech")) {
                val keyActions = KeyReceiver.keyActions.toList()
                receiverActions2.addAll(keyActions)
            }
            val hardwareActions = FenbeTecReceiver.buttonActions.toList()
            receiverActions2.addAll(hardwareActions)
            val allActions = receiverActions2.toTypedArray()
            // The flag is checked and set inside the posted block, so a second instance finds it
            // true and skips registration.
            if (!registered) {
                receiver = IntentReceiver()
                application.registerExportedReceiver(
                    receiver!!,
                    IntentFilter().apply {
                        allActions.forEach { action: String -> addAction(action) }
                    }
                )
                registered = true
            }
        }
    }

    override fun onCleared() {
        AppLogger.verbose(ClearedLogger)
        UiThread2.post {
            AppLogger.verbose(UnregisterReceiverLogger)
            // Only the instance that registered clears the flag, which lets a later instance
            // register again.
            if (registered && receiver != null) {
                receiver?.apply { application.unregisterReceiver(this) }
                receiver = null
                registered = false
            }
        }
    }

    inner class IntentReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                // Throws for an intent that has no action; the key pairs the action with a dump of
                // the intent.
                val intentInfo = IntentKey(intent.action!!, IntentDumper.dump(intent))
                AppLogger.verbose { "onReceive intentInfo=$intentInfo" }
                // A repeated intent starts a new collected sequence
                if (intentInfos.contains(intentInfo)) {
                    intentInfos.clear()
                }
                intentInfos.add(intentInfo)
                intentInfoSubject.onNext(intentInfos)
            }
        }
    }

    object InitLogger : () -> String {
        override fun invoke() = "init"
    }

    object ClearedLogger : () -> String {
        override fun invoke() = "onCleared"
    }
}
