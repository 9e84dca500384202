/*
 * Asks for a logout password in a YesNoEditDialogFragment with a masked field. Each step of the
 * check is a nested function object: matching the input to the stored logout setting, reacting to
 * a false match, passing the result on, logging out and reporting errors. The companion logout
 * writes logout flags to preferences, then starts NorvivexService; LogoutController also calls it
 * directly.
 */
package com.norvivex.flex.features.logout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.animation.AnimationUtils
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.core.IntentDumper
import app.log.SilentCrashHandler
import app.logout.LogoutClickListener
import app.model.User2
import com.norvivex.flex.FlexConfig
import com.norvivex.flex.app.YesNoEditDialogFragment
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.NorvivexService
import connection2.ConnectionManager
import listeners2.FragmentClickListener
import navigation.Navigator
import app.disposables.CompositeDisposable
import preferences.PreferencesProvider

class PasswordDialog : YesNoEditDialogFragment() {
    /**
     * Nullable, so LogoutAction skips navigation when no Navigator component is returned.
     */
    val navigator: Navigator? by lazy { AppProvider.getComponent(Navigator::class.java) }
    private val sessionManager: ContactStore by lazy { AppProvider.getComponent(ContactStore::class.java)!! }
    val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Releases everything held in disposables before the parent's onDestroy runs, so nothing stays
     * subscribed once the dialog is torn down.
     */
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val yesListener = FragmentClickListener(this, 2)
        val noListener = LogoutClickListener(this)

        setTitle(R.string.dialog_password_title)
        setHintResource(R.string.dialog_password_hint)
        setYesButton(R.string.dialog_password_ok, yesListener)
        setNoButton(R.string.dialog_password_cancel, noListener)
        // Masks typed characters; binding!! throws if the view binding is not set when this runs.
        binding!!.editText.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    /**
     * Compares inputText with the user's FlexConfig.logoutKey setting; a missing setting is
     * compared as an empty string rather than null.
     */
    class PasswordMatcher(private val dialog: PasswordDialog)
        : (User2) -> Boolean by { user ->
            dialog.inputText == (user.getSetting(FlexConfig.logoutKey) ?: "")
    }

    class WrongPasswordHandler(private val fragment: PasswordDialog)
        :(Boolean) -> Unit by {
            /**
             * Only false acts: shake, error hint, cleared field; true changes nothing.
             */
            if (!it) {
                // Shake the dialog content to signal a wrong password
                fragment.binding!!.contentLayout?.let { view ->
                    view.context?.let { context ->
                        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_horizontal))
                    }
                }
                // Outside the let chain, so the hint and clearing still run when no shake plays.
                fragment.also {
                    it.setHintResource(R.string.dialog_password_hint_error)
                    it.binding!!.editText.setText("")
                }
            }
    }

    class PasswordResultCheck
        : (Boolean) -> Boolean by {
            it
    }

    class LogoutAction(private val dialog: PasswordDialog)
        : (Boolean) -> Unit by {
            /**
             * The Boolean argument is ignored; steps run in order disconnect, navigate, then
             * logout, and requireContext throws if the dialog is detached.
             */
            with(dialog) {
                AppProvider.getComponent(ConnectionManager::class.java)?.disconnect()
                navigator?.navigateTo(PasswordDialog::class.java)
                logout(requireContext())
            }
    }

    class ErrorLogger
        : (Throwable) -> Unit by {
            // Each Throwable is passed to a new SilentCrashHandler.
            SilentCrashHandler(it)
    }

    companion object {
        // Marks the session as logged out and asks the service to log out
        @JvmStatic
        fun logout(context: Context) {
            // All four values are applied in one edit: isLogout becomes true and the deferred
            // emergency and sensor check flags are cleared.
            with(PreferencesProvider.getPreferences(context).edit()) {
                putBoolean("isLogout", true)
                putBoolean("deferred_emergency", false)
                putString("lwp_deferred_emergency", null)
                putBoolean("SensorCheckLaterFlag", false)
                apply()
            }

            // Hands the logout action intent for NorvivexService to IntentDumper.startService.
            Intent(context, NorvivexService::class.java)
                .apply {
                    action = "tasstaclient.action.LOGOUT"
                }.run{ IntentDumper.startService(context, this) }
        }
    }
}
