/*
 * Sends a click to one fragment action, chosen by the selector fixed at construction, and casts
 * the fragment to the type that action expects. Selector 0 closes a zones dialog, 1 submits a
 * debug user-config field write, 2 starts password checking for logout, and every other value
 * resets a video capture view to its initial position. The config write is built as a completable
 * chain that is given the view model's io and ui schedulers together with cleanup and start
 * handlers. Pairing a selector with the wrong fragment type throws ClassCastException.
 */
package listeners2

import actions.ConfigActions
import android.view.View
import androidx.fragment.app.Fragment
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.channel_list.zones_view.ZonesDialog
import com.norvivex.flex.features.logout.PasswordDialog
import com.norvivex.flex.features.video_streams.view.VideoStreamsCaptureFragment
import app.upload.DebugUserConfigFragment
import app.upload.PostConfigLogMessage
import app.upload.PostConfigTag
import debugconfig.SetFieldCallable
import debugconfig.SetFieldCleanupAction
import debugconfig.SetFieldErrorHandler
import debugconfig.SetFieldStartHandler
import debugconfig.SipActionCallable
import debugconfig.SipActionCleanupAction
import debugconfig.SipActionErrorHandler
import debugconfig.SipActionStartHandler
import app.log.AppLogger
import sipaction.SipActionCompleteAction
import app.rx.ext.plusAssign
import up.CallbackCompletableObserver
import vp.CompletableFromCallable

internal class FragmentClickListener(private val fragment: Fragment, private val selector: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (selector) {
            0 -> (this.fragment as ZonesDialog).navigateBack()
            1 -> {
                val configFragment = this.fragment as DebugUserConfigFragment
                AppLogger.info(PostConfigTag())
                // The binding must be non-null here, because !! throws if the view is already
                // gone.
                val fieldName = configFragment.binding!!.fieldNameEdit.text.toString()
                val fieldValue = configFragment.binding!!.fieldValueEdit.text.toString()
                val viewModel = configFragment.viewModel
                AppLogger.info(PostConfigLogMessage(fieldName, fieldValue))
                // Empty and whitespace-only names are rejected by writing a message to postResult,
                // and no work is started.
                if (fieldName.isBlank()) {
                    viewModel.postResult.value = "Invalid input. User config field name can't be blank"
                } else if (fieldName == "sip_action") {
                    // The callable receives the view model, name and value, and the chain is given
                    // the io and ui schedulers and then the cleanup and start handlers.
                    val completable = CompletableFromCallable(SipActionCallable(viewModel, fieldName, fieldValue))
                        .p(viewModel.schedulers.io())
                        .l(viewModel.schedulers.ui())
                        .e(SipActionCleanupAction(viewModel, 0))
                        .f(SipActionStartHandler(viewModel))
                    // The observer is built from the sip action error handler and completion
                    // action, then attached to the chain and passed to the view model's
                    // disposables.
                    val observer = CallbackCompletableObserver(SipActionErrorHandler, SipActionCompleteAction)
                    completable.a(observer)
                    viewModel.disposables.c(observer)
                } else {
                    // Every other non-blank name is written as an ordinary field, with the extra
                    // argument 0.
                    val completable = CompletableFromCallable(SetFieldCallable(viewModel, fieldName, fieldValue, 0))
                        .p(viewModel.schedulers.io())
                        .l(viewModel.schedulers.ui())
                        .e(SetFieldCleanupAction(viewModel, 0))
                        .f(SetFieldStartHandler(viewModel))
                    val observer = CallbackCompletableObserver(SetFieldErrorHandler, ConfigActions.setFieldComplete)
                    completable.a(observer)
                    viewModel.disposables.c(observer)
                }
            }
            2 -> {
                val dialog = this.fragment as PasswordDialog
                // Shows the password hint before any input is checked.
                dialog.showMessage(R.string.dialog_password_hint)
                // Each emitted password is mapped through PasswordMatcher, and
                // WrongPasswordHandler sees every result. Only results that pass
                // PasswordResultCheck reach LogoutAction, errors go to ErrorLogger, and the
                // subscription is added to the dialog's disposables.
                dialog.disposables += dialog.logoutFeature.observePassword()
                    .map(PasswordDialog.PasswordMatcher(dialog))
                    .doOnNext(PasswordDialog.WrongPasswordHandler(dialog))
                    .filter(PasswordDialog.PasswordResultCheck())
                    .subscribe(PasswordDialog.LogoutAction(dialog), PasswordDialog.ErrorLogger())
            }
            else -> (fragment as VideoStreamsCaptureFragment).viewModel.showInitialPosition()
        }
    }
}
