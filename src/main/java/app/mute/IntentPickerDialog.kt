package app.mute

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.intent.select.IntentKey
import app.log.AppLogger
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.ctech.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * A hardware intent picker that a setting opens: while it shows, the hardware intents the device
 * sends are collected (IntentReceiverViewModel) and listed, and OK hands them, ";"-joined as the
 * controllers compare them, to [save]. A settings screen (PreferenceActivity) shows it, so it is a
 * platform dialog fragment that keeps its own view model store: clearing it unregisters the intent
 * receiver.
 */
abstract class IntentPickerDialog(private val titleRes: Int) : DialogFragment() {
    private var intents: List<IntentKey> = emptyList()
    private var subscription: Disposable? = null
    private val viewModels = ViewModelStore()

    /** Stores the picked intents. */
    protected abstract fun save(preferences: AppPreferences, actions: String)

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
            .setTitle(titleRes)
            .setAdapter(adapter, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> saveIntents() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    private fun saveIntents() {
        val actions = intents.joinToString(";") { it.intentAsString }
        AppLogger.verbose(SaveIntentActionMessage(actions))
        save(AppPreferences(activity), actions)
    }

    override fun onDestroy() {
        subscription?.dispose()
        viewModels.clear()
        super.onDestroy()
    }
}
