package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.intent.select.IntentKey
import app.log.AppLogger
import app.mute.IntentReceiverViewModel
import app.mute.SaveIntentActionMessage
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.ctech.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The bring-to-front intent picker that the "use_hw_intents_bring_to_front_intent" setting opens:
 * while it shows, the hardware intents the device sends are collected (IntentReceiverViewModel) and
 * listed, and OK stores them as the intents that bring the app to the front. A settings screen
 * (PreferenceActivity) shows it, so it is a platform dialog fragment with its own view model store.
 */
class InfoDialog : DialogFragment() {
    private var intents: List<IntentKey> = emptyList()
    private var subscription: Disposable? = null
    private val viewModels = ViewModelStore()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = activity
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(context.application)
        val viewModel = ViewModelProvider(viewModels, factory)[IntentReceiverViewModel::class.java]
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)
        subscription = viewModel.intents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { keys ->
                intents = keys.toList()
                adapter.clear()
                adapter.addAll(intents.map { it.toString() })
            }
        return AlertDialog.Builder(context)
            .setTitle(R.string.bring_to_front_intent_title)
            .setAdapter(adapter, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> saveIntents() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    /** The collected intents, ";"-joined as the button controller compares them. */
    private fun saveIntents() {
        val actions = intents.joinToString(";") { it.intentAsString }
        AppLogger.verbose(SaveIntentActionMessage(actions))
        AppPreferences(activity).setBringToFrontIntent(actions)
    }

    override fun onDestroy() {
        subscription?.dispose()
        viewModels.clear()
        super.onDestroy()
    }
}
