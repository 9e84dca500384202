/*
 * Shows the encryption preference screen and keeps the key summaries and two checkbox values in
 * step with the stored settings. onResume refreshes the summaries, attaches change listeners to
 * the two key preferences, and registers both the shared-preference listener and the
 * kicked-from-server receiver. onPause removes the listener and the receiver again, so both are
 * active only while the fragment is resumed. The SettingsStore whose shared preferences are
 * observed is resolved lazily, on first use, through ServiceLookup.
 */
package e2e.share

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragmentCompat
import app.callbacks.DelegatingPreferenceListener
import app.chat6.MultiSendListener
import app.connection2.AppProvider
import app.settings.SettingsStore
import app.util.registerLocalReceiver
import app.util.unregisterLocalReceiver
import com.norvivex.flex.ctech.R
import ok.PreferencesProvider
import garrolin.SecretWordCipher
import org.koin.core.Koin

class E2ePreferencesFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener, qr.KoinLookupComponent {
    /**
     * When the kicked-from-server broadcast arrives, the fragment pops the parent back stack and
     * so leaves this screen.
     */
    val kickedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent fails the safe-call comparison, so it is ignored.
            if ("com.norvivex.flex.action.kicked_from_server" == intent?.getAction()) {
                this@E2ePreferencesFragment.parentFragmentManager.popBackStack()
            }
        }
    }

    /**
     * The first read of store runs ServiceLookup once; SYNCHRONIZED makes concurrent first reads
     * share that single result.
     */
    val storeLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ServiceLookup(this).invoke() }

    private val store by storeLazy

    // Removes every open preference dialog in one transaction.
    override fun onDestroyView() {
        // commitAllowingStateLoss lets this commit even after the state has been saved; when no
        // dialogs are open, the commit is an empty transaction.
        parentFragmentManager.beginTransaction().also { transaction ->
            parentFragmentManager.fragments.filterIsInstance<PreferenceDialogFragmentCompat>()
                .map(transaction::remove)
        }.commitAllowingStateLoss()
        super.onDestroyView()
    }
    
    /**
     * Each summary depends only on whether the cipher's word is set: a missing cipher, a null word
     * or a blank word such as "  " all show the unset summary.
     */
    fun updateSummaries() {
        findPreference<Preference>("enc_word")?.let { preference ->
            val cipher: SecretWordCipher? = AppProvider.getComponent(SecretWordCipher::class.java)
            val encWord = cipher?.getEncWord()
            val summary =
                if (encWord.isNullOrBlank()) {
                    getString(R.string.encryption_key_summary)
                } else {
                    getString(R.string.encryption_key_set_summary)
                }
            preference.summary = summary
        }
        findPreference<Preference>("dec_word")?.let { preference ->
            val cipher: SecretWordCipher? = AppProvider.getComponent(SecretWordCipher::class.java)
            // The decryption word is read here, despite the variable's name.
            val encWord = cipher?.getDecWord()
            val summary =
                if (encWord.isNullOrBlank()) {
                    getString(R.string.decryption_key_summary)
                } else {
                    getString(R.string.decryption_key_set_summary)
                }
            preference.summary = summary
        }
    }
    
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // From API 26 on, preference writes go through a store backed by the shared preferences.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            preferenceManager.preferenceDataStore =
                EditorPreferenceStore(
                    PreferencesProvider.getDefault(
                        requireContext()
                    )
                )
        }
        addPreferencesFromResource(R.xml.e2e_preferences)
    }
    
    fun R1(savedInstancesState: Bundle?){
    }

    override fun onResume() {
        super.onResume()
        updateSummaries()
        // Listeners are set again on every resume, which replaces any that were set earlier.
        findPreference<Preference>("enc_word")?.let { preference ->
            preference.onPreferenceChangeListener = (
                DelegatingPreferenceListener(this)
            )
        }
        findPreference<Preference>("dec_word")?.let { preference ->
            preference.onPreferenceChangeListener = (
                MultiSendListener(this)
            )
        }
        // Without a context nothing is registered; onPause uses the same guard, so registrations
        // and removals stay paired.
        context?.let { context ->
            store.getSharedPreferences(context).registerOnSharedPreferenceChangeListener(this)
            context.registerLocalReceiver(kickedReceiver, IntentFilter("com.norvivex.flex.action.kicked_from_server"))
        }
    }
    
    override fun onPause() {
        super.onPause()
        context?.also { context ->
            store.getSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this)
            context.unregisterLocalReceiver(kickedReceiver)
        }
    }
    
    /**
     * Only the PTT_SUFFIX and MSG_SUFFIX keys are mirrored into their checkboxes.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (com.norvivex.flex.AppPreferences.PTT_SUFFIX == key ||
            com.norvivex.flex.AppPreferences.MSG_SUFFIX == key) {
            // A missing preference gives null, which fails the is check, so nothing is changed.
            findPreference<Preference>(key!!).let { preference ->
                if (preference is CheckBoxPreference) {
                    // Null preferences or an absent value give false, matching the getBoolean
                    // default.
                    preference.isChecked = (sharedPreferences != null && sharedPreferences.getBoolean(
                        key,
                        false
                    ))
                }
            }
        }
    }

    override fun getKoin(): Koin = qr.KoinLookupComponent.SharedKoin.a()
    
    class ServiceLookup(
        val koinComponent : qr.KoinLookupComponent
    ) : () -> SettingsStore {

        // with makes getKoin resolve against the component passed in, which for this fragment is
        // the fragment itself.
        override fun invoke(): SettingsStore {
            return with(koinComponent) { getKoin().a.c().c(SettingsStore::class, null, null) }
        }
    }

    companion object {
        const val flags: Int = 0
    }
}
