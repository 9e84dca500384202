/*
 * Drives a password change form with a current-password field and two new-password fields;
 * matching input is handed to a SubmitPasswordChange callback, which subscribes to the
 * ResetPasswordFeature result stream and, through PasswordSubmitHandler, sends the change.
 * Progress and outcome live in the shared companion field lastResult, and each change to it is
 * followed by refreshView, which maps the code to message text, colours and enabled states.
 * onPause copies the field text into companion fields and lastResult into preferences, and
 * onResume restores both. A user listener closes the screen when the selected contact's allow
 * setting becomes one of three listed RemoteAccessPolicy values.
 */
package com.norvivex.flex.features.reset_password

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.EditorInfo
import app.contacts.ContactSettings
import app.contacts.ContactStore
import app.core.PasswordHasher
import app.feature.FeatureHelper
import app.model.User2
import app.model.getAllowSettings
import app.settings.AppPreferences
import app.startup2.BaseFlexActivity
import app.util.KeyboardUtils
import com.norvivex.flex.FlexConfig.RemoteAccessPolicy
import com.norvivex.flex.FlexConfig
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ActivityResetPasswordBinding
import connection2.ConnectionInfo
import connection2.ConnectionManager
import connection2.ConnectionService
import features.resetpassword.ResetPasswordFeature
import koin.KoinComponent
import app.connection2.AppProvider
import ptt.PttCleanupTask
import schedulers.MainScheduler

class ResetPasswordActivity : BaseFlexActivity(), ConnectionService {

    companion object {
        // -1 idle, -2 request running, -3 network error, 0 success, other values are server error codes
        var lastResult = -1

        // Entered passwords are kept in memory only while the form is paused
        private var formOldPass = ""
        private var formNewPass1 = ""
        private var formNewPass2 = ""
    }

    /**
     * Null until onCreate opens it; saveFormState and onResume skip their preference work while it
     * is null.
     */
    private var preferences: SharedPreferences? = null
    lateinit var binding: ActivityResetPasswordBinding

    /**
     * SYNCHRONIZED makes the first Koin lookup happen once even if several threads ask at the same
     * time.
     */
    private val userManagerLazy: Lazy<ContactStore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, UserManagerProvider(this))
    private val prefsProviderLazy: Lazy<AppPreferences> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, PreferencesProvider(this))

    val featureRelay = FeatureHelper(ResetPasswordFeature::class.java)
    private val userListener = UserChangeListener()
    /**
     * Read once while the activity object is constructed, blocking until hashEnabled emits;
     * first(true) falls back to true if the stream completes empty.
     */
    val useHash = PasswordHasher.hashEnabled().first(true).blockingGet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opened first because saveFormState below writes rpa_err through it.
        preferences = prefsProviderLazy.value.openPreferences(this)
        delegate.requestWindowFeature(1)

        binding = ActivityResetPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only on a fresh start: clears the fields and stores -1 under rpa_err, so onResume begins
        // idle; after a recreation the saved code is kept.
        if (savedInstanceState == null) {
            saveFormState(true)
        }

        // The text of etPass2 is sent as the new password once it matches etPass1.
        binding.btnOk.setOnClickListener {
            val newPasswordLocal = binding.etPass2.text.toString()
            // Example: etPass1 "abc1" and etPass2 "abc2" put the error on etPass2 and send
            // nothing.
            if (binding.etPass1.text.toString() != newPasswordLocal) {
                binding.etPass2.requestFocus()
                binding.etPass2.error = "Passwords do not match"
                return@setOnClickListener
            }
            val oldPasswordLocal = binding.etOldPass.text.toString()
            // Arguments go in as (new, old), matching the SubmitPasswordChange constructor order.
            featureRelay.whenEnabled(SubmitPasswordChange(this, newPasswordLocal, oldPasswordLocal))
        }

        binding.btnCancel.setOnClickListener {
            finish()
        }

        // Done on each field moves focus to the next one, and Done on etPass2 presses OK, so the
        // same match check runs.
        binding.etOldPass.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.etPass1.requestFocus()
                return@setOnEditorActionListener true
            }
            false
        }

        binding.etPass1.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.etPass2.requestFocus()
                return@setOnEditorActionListener true
            }
            false
        }

        binding.etPass2.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.btnOk.performClick()
                return@setOnEditorActionListener true
            }
            false
        }

        // Focusing any field returns to idle (-1), hiding the last message and re-enabling the
        // form.
        binding.etOldPass.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) resetLastResult()
        }
        binding.etPass1.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) resetLastResult()
        }
        binding.etPass2.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) resetLastResult()
        }

        // The user-id hint is shown only when hashing is on, the same condition under which
        // SubmitPasswordChange rejects a new password equal to the user name with code 16.
        binding.llUseridClash.visibility = if (useHash) VISIBLE else GONE
        AppProvider.registerObserver(userListener)
    }

    override fun onDestroy() {
        AppProvider.unregisterObserver(userListener)
        super.onDestroy()
    }

    override fun onPause() {
        saveFormState(false)
        KeyboardUtils.setKeyboardVisible(this, false)
        super.onPause()
        // userListener stays registered from onCreate to onDestroy, while the activity itself
        // observes AppProvider only while resumed.
        AppProvider.unregisterObserver(this)
    }

    override fun onResume() {
        super.onResume()
        preferences?.let {
            binding.etOldPass.setText(formOldPass)
            binding.etPass1.setText(formNewPass1)
            binding.etPass2.setText(formNewPass2)
            // A code saved by onPause, for example 14, is shown again after resume; with no saved
            // value it falls back to -1.
            lastResult = it.getInt("rpa_err", -1)
            refreshView()
        }
        AppProvider.registerObserver(this)
        // Shows the current connection info straight away instead of waiting for the next change.
        onConnectionStateChanged(AppProvider.getComponent(ConnectionManager::class.java)?.getConnectionInfo())
    }

    fun resetLastResult() {
        lastResult = -1
        refreshView()
    }

    fun setLastResult(result: Int) {
        lastResult = result
        // Only on success (0) is the stored user phrase cleared, with userphrase_save_ask set to
        // true and userphrase_save set to false; every code ends with refreshView.
        if (result == 0) {
            val appPrefs = com.norvivex.flex.AppPreferences(this)
            appPrefs.setUserPhraseAndSync("")
            appPrefs.saveUserPhrase("")
            appPrefs.preferences.edit().putBoolean("userphrase_save_ask", true).apply()
            appPrefs.preferences.edit().putBoolean("userphrase_save", false).apply()
        }
        refreshView()
    }

    fun saveFormState(reset: Boolean) {
        // With reset true the fields, error text and lastResult are cleared first, so the copies
        // and rpa_err below store the empty state.
        if (reset) {
            lastResult = -1
            binding.etOldPass.setText("")
            binding.etPass1.setText("")
            binding.etPass2.setText("")
            binding.tvError.setText("")
        }
        binding.run {
            formOldPass = etOldPass.text.toString()
            formNewPass1 = etPass1.text.toString()
            formNewPass2 = etPass2.text.toString()
        }
        // rpa_cur, rpa_new1 and rpa_new2 are removed on every save, so rpa_err is the only one of
        // these keys left in preferences.
        preferences?.edit()?.let {
            it.remove("rpa_cur")
            it.remove("rpa_new1")
            it.remove("rpa_new2")
            it.putInt("rpa_err", lastResult)
            it.apply()
        }
    }

    /**
     * First picks the message text from the code, then sets visibility, colours and enabled states
     * from the same code.
     */
    fun refreshView() {
        val green_3 = resources.getColor(R.color.green_3)
        val gray_6 = resources.getColor(R.color.gray_6)
        val red_1 = resources.getColor(R.color.red_1)

        // Codes -1, -2 and -3 also map to "undefined", but their branches below hide tvError; an
        // unlisted server code such as 7 shows "undefined" in gray.
        val resultText = when (lastResult) {
            1 -> resources.getString(R.string.rpa_err1)
            2 -> resources.getString(R.string.rpa_err2)
            3 -> resources.getString(R.string.rpa_uniq_require)
            0 -> resources.getString(R.string.rpa_ok)
            13 -> resources.getString(R.string.rpa_err3)
            14 -> resources.getString(R.string.rpa_minimum_length_require)
            15 -> resources.getString(R.string.rpa_symbols_require)
            16 -> resources.getString(R.string.rpa_userid_require)
            else -> "undefined"
        }
        binding.tvError.text = resultText

        // The title is reset to the normal green text on every refresh; only -3 replaces it with
        // the network error in red.
        binding.tvOper.text = resources.getString(R.string.rpa_title)
        binding.tvOper.setTextColor(green_3)
        when (lastResult) {
            -1 -> {
                binding.pb.visibility = GONE
                binding.tvError.visibility = GONE
                binding.tvError.setTextColor(green_3)
                binding.etOldPass.isEnabled = true
                binding.etPass1.isEnabled = true
                binding.etPass2.isEnabled = true
                binding.btnOk.isEnabled = true
                binding.btnOk.text = resources.getString(R.string.rpa_btn_do)
            }
            -2 -> {
                binding.pb.visibility = VISIBLE
                binding.tvError.visibility = GONE
                binding.tvError.setTextColor(green_3)
                binding.etOldPass.isEnabled = false
                binding.etPass1.isEnabled = false
                binding.etPass2.isEnabled = false
                binding.btnOk.isEnabled = false
                binding.btnOk.text = resources.getString(R.string.rpa_btn_do)
            }
            -3 -> {
                binding.pb.visibility = GONE
                binding.tvError.visibility = GONE
                binding.tvError.setTextColor(green_3)
                binding.tvOper.text = resources.getString(R.string.network_error)
                binding.tvOper.setTextColor(red_1)
                // A network error keeps all inputs and the button disabled, and no branch here
                // re-enables them.
                binding.etOldPass.isEnabled = false
                binding.etPass1.isEnabled = false
                binding.etPass2.isEnabled = false
                binding.btnOk.isEnabled = false
                binding.btnOk.text = resources.getString(R.string.rpa_btn_do)
            }
            0 -> {
                binding.pb.visibility = GONE
                binding.tvError.visibility = VISIBLE
                binding.tvError.setTextColor(green_3)
                binding.etOldPass.isEnabled = true
                binding.etPass1.isEnabled = true
                binding.etPass2.isEnabled = true
                binding.btnOk.isEnabled = true
                // After success the button shows rpa_btn_ok instead of rpa_btn_do.
                binding.btnOk.text = resources.getString(R.string.rpa_btn_ok)
            }
            else -> {
                // Any other code is treated as a server error: the message shows in gray and the
                // form stays editable for another try.
                binding.pb.visibility = GONE
                binding.tvError.visibility = VISIBLE
                binding.tvError.setTextColor(gray_6)
                binding.etOldPass.isEnabled = true
                binding.etPass1.isEnabled = true
                binding.etPass2.isEnabled = true
                binding.btnOk.isEnabled = true
                binding.btnOk.text = resources.getString(R.string.rpa_btn_do)
            }
        }
    }

    override fun onConnectionStateChanged(info: ConnectionInfo?) {
        // runOnUiThread lets this be called from any thread; a null info sets the text to null,
        // leaving the view empty.
        runOnUiThread {
            binding.tvConnQuality.text = info?.getTextInfo(resources)
        }
    }

    /**
     * Function objects handed to lazy above; each asks Koin for its type with no qualifier and no
     * parameters.
     */
    private class UserManagerProvider(private val koin: KoinComponent) : () -> ContactStore {
        override fun invoke(): ContactStore = koin.getKoin().get(ContactStore::class, null, null)
    }

    private class PreferencesProvider(private val koin: KoinComponent) : () -> AppPreferences {
        override fun invoke(): AppPreferences = koin.getKoin().get(AppPreferences::class, null, null)
    }

    private inner class UserChangeListener : ContactSettings {
        /**
         * Only a change of the selected contact is acted on; if its allow setting is one of the
         * three listed policies, the screen closes.
         */
        override fun onCurrentUserUpdate() {
            val settings = getAllowSettings(userManagerLazy.value.getSelected())
            if (settings in arrayOf(
                    RemoteAccessPolicy.FORBIDDEN_ALL,
                    RemoteAccessPolicy.FORBIDDEN_ALL_AND_PREVENT_URL,
                    RemoteAccessPolicy.ALLOW_BLUETOOTH_ONLY
                )
            ) {
                finish()
            }
        }

        override fun onListUpdated() {}

        override fun onUserAdd(user: User2?) {}

        override fun onUserUpdate(user: User2?) {}

        override fun onUserRemove(user: User2?) {}
    }

    class SubmitPasswordChange(
        private val activity: ResetPasswordActivity,
        private val newPassword: String,
        private val oldPassword: String,
    ) : (ResetPasswordFeature) -> Unit {

        override fun invoke(feature: ResetPasswordFeature) {
            // Falls back to a new User2 when no ContactStore component is available.
            val user = AppProvider.getComponent(ContactStore::class.java)?.getSelected() ?: User2()

            // With hashing enabled the new password may not equal the user id
            if (activity.useHash && user.name == newPassword) {
                // Rejected locally with code 16 without subscribing, so no request is sent.
                activity.setLastResult(16)
                return
            }

            // Results are observed on the main thread; subscribing runs PasswordSubmitHandler,
            // which sets -2 and sends the action; each emitted value goes to
            // ResetPasswordStepListener, completion runs PttCleanupTask, and errors go to
            // PrintStackTraceFunction.
            feature.resultSubject
                .observeOn(MainScheduler.mainThread())
                .doOnSubscribe(PasswordSubmitHandler(activity, oldPassword, newPassword))
                .doOnNext(ResetPasswordStepListener(activity))
                .doOnComplete(PttCleanupTask(activity))
                .subscribe({ }, PrintStackTraceFunction)
        }
    }

}
