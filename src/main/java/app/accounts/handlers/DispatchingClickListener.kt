/*
 * Shares one click handler across several screens and picks the branch by an integer type code.
 * Each branch casts the target to the screen it expects, and a target of the wrong class throws
 * ClassCastException. Type 0 confirms an account switch and starts a logout when the choice
 * differs from the saved account. Types 1 to 4 open a sort dialog, clear staged message deletions,
 * open search or dismiss a filter dialog. Type 5 toggles push-to-talk, and any other type opens
 * the user search field.
 */
package app.accounts.handlers

import android.view.View
import messages.MessageListFragment
import app.listeners.PttOffLogMessage
import app.listeners.PttOnLogMessage
import app.log.AppLogger
import app.media.session.ChannelListFragment
import app.noop.UserListFragment
import app.ptt5.SelectDialogConsumer
import app.sse.SseConsumer
import com.norvivex.flex.app.main.view.SortTypeSelectDialog
import com.norvivex.flex.app.main.view.SortingKind
import com.norvivex.flex.features.accounts.AccountsSelectDialog
import com.norvivex.flex.features.chat.presentation.multi_send_message.SelectReceiversFragment
import com.norvivex.flex.features.emc.view.dialogs.StatusTaskFilterDialog
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelActivity
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelViewModel
import kq.RxJavaSchedulers
import io.reactivex.Observable

class DispatchingClickListener(private val target: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                with(target as AccountsSelectDialog) {
                    // The adapter holds the choice made in the dialog. The repository holds the
                    // account currently saved as selected.
                    val account = adapter.accounts.firstOrNull { it.selected }
                    val savedAccount = settingsRepository.getAccounts().firstOrNull { it.selected }
                    // switching to another account logs out of the current one first
                    if (account != null && account != savedAccount) {
                        // The emitted 1 only triggers LogoutAction on RxJavaSchedulers.c. Errors
                        // from the chain go to AccountErrorHandler, and the subscription is kept
                        // in the dialog's subscriptions.
                        subscriptions.add(Observable.just(1).observeOn(RxJavaSchedulers.c)
                                .subscribe(SelectDialogConsumer(LogoutAction(this, account), 3), SseConsumer(AccountErrorHandler, 2)))
                    }
                    // The dialog is dismissed on every path, including when no account is selected
                    // or the choice is unchanged.
                    dismiss()
                }
            }
            1 -> { with(target as ChannelListFragment) { SortTypeSelectDialog.show(SortingKind.CHANNELS) } }
            2 -> {
                with((target as MessageListFragment).viewModel) {
                    // The staged ids are cleared before updateSelectedCount runs, so that call sees
                    // an empty list.
                    toBeDeleted = emptyList()
                    // The list is reassigned to its own current value so that its observers see
                    // the cleared staging.
                    messages.setValue(messages.value)
                    updateSelectedCount()
                }
            }
            3 -> {
                with(target as SelectReceiversFragment) {
                    searchViewActive = true
                    toggleSearchDecorationVisibility()
                }
            }
            4 -> { (target as StatusTaskFilterDialog).dismiss() }
            5 -> {
                with(target as CalroVelActivity) {
                    // A missing PTT state counts as released, so the first click always emits
                    // PttOnState; later clicks toggle between the two.
                    val state = getViewModel().pttState.value ?: CalroVelViewModel.PttOffState()
                    if (state is CalroVelViewModel.PttOffState) {
                        AppLogger.log(PttOnLogMessage)
                        getViewModel().pttTaps.onNext(CalroVelViewModel.PttOnState())
                    } else if (state is CalroVelViewModel.PttOnState) {
                        AppLogger.log(PttOffLogMessage)
                        getViewModel().pttTaps.onNext(CalroVelViewModel.PttOffState())
                    }
                }
            }
            else -> {
                with(target as UserListFragment) {
                    searchViewActive = true
                    toggleSearchDecorationVisibility()
                    // Beyond the search steps shared with type 3, this also expands the search
                    // field. binding must be non-null here, or the !! throws.
                    binding!!.swSearchField.isIconified = false
                }
            }
        }
    }
}
