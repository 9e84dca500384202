/*
 * Reacts to a list of consent options by showing one yes/no dialog for each option it handles,
 * crash-log collection and saving the password, and ignores other options and a null list. For
 * each option it looks up a fixed tag in the activity's fragment manager. Only when no BaseDialog
 * is found under that tag does it build an AllowDialog with title and message resource ids and a
 * result callback. It then shows the dialog under that same tag, so later lookups find it.
 */
package app.startup2

import android.os.Bundle
import androidx.lifecycle.Observer
import app.log.AppLogger
import com.norvivex.flex.app.main.view.LoginFragment
import com.norvivex.flex.ctech.R
import kotlin.jvm.internal.Ref

class AllowDialogObserver(
    private val fragment: LoginFragment
) : Observer<List<ConsentOption>?> {
    override fun onChanged(consentOptions: List<ConsentOption>?) {
        consentOptions?.forEach { consentOption ->
            when (consentOption) {
                ConsentOption.ALLOW_LOG_COLLECTING_AND_CRASHLYTICS -> {
                    // Ask to allow or disallow the crash log, unless the dialog is already shown
                    val ref = Ref.ObjectRef<BaseDialog?>()
                    val existing = fragment.requireActivity().supportFragmentManager
                        .findFragmentByTag("AllowCrashlyticsDialog")
                    // A fragment under this tag that is not a BaseDialog counts as absent, so a
                    // new dialog is shown.
                    ref.element = existing as? BaseDialog
                    AppLogger.verbose(CrashlyticsDialogLog(ref))
                    if (ref.element == null) {
                        // The dialog's answer goes to AllowLogToggle, which is built with the
                        // login fragment.
                        val onResult = AllowLogToggle(fragment)
                        val dialog = AllowDialog()
                        val bundle = Bundle()
                        bundle.putInt("title", R.string.statistics_allow_log_title)
                        bundle.putInt("message", R.string.statistics_allow_log_summary)
                        dialog.arguments = bundle
                        dialog.useTag = "AllowCrashlyticsDialog"
                        dialog.onResult = onResult
                        ref.element = dialog
                        val manager = fragment.requireActivity().supportFragmentManager
                        dialog.show(manager, (ref.element as AllowDialog).useTag)
                    }
                }
                ConsentOption.ALLOW_SAVE_PASSWORD -> {
                    // Ask to save password (phrase) or not
                    val ref = Ref.ObjectRef<BaseDialog?>()
                    val existing = fragment.requireActivity().supportFragmentManager
                        .findFragmentByTag("AllowSavePasswordDialog")
                    ref.element = existing as? BaseDialog
                    AppLogger.verbose(SavePasswordDialogLog(ref))
                    if (ref.element == null) {
                        // Here the answer is stored by UserPhraseSaveLambda, which also clears the
                        // fragment's pending phrase request.
                        val onResult = UserPhraseSaveLambda(fragment)
                        val dialog = AllowDialog()
                        val bundle = Bundle()
                        bundle.putInt("title", R.string.settings_title_password_ask)
                        bundle.putInt("message", R.string.settings_summary_password_ask)
                        dialog.arguments = bundle
                        dialog.useTag = "AllowSavePasswordDialog"
                        dialog.onResult = onResult
                        ref.element = dialog
                        val manager = fragment.requireActivity().supportFragmentManager
                        dialog.show(manager, (ref.element as AllowDialog).useTag)
                    }
                }
                else -> {
                }
            }
        }
    }
}
