package com.google.android.material.snackbar

import android.view.View
import app.accounts.handlers.DeleteChannelsPasswordLogMessage
import app.log.AppLogger
import com.norvivex.flex.dto.Account
import com.norvivex.flex.features.accounts.AccountsActivity

/**
 * The app's click listener (not the library's). Kind 1: a saved channel
 * password's delete icon on the accounts screen; it leaves the selected account without it.
 */
class DeleteChannelsPasswordClick(private val target: Any, private val value: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            else -> {
                val activity = target as AccountsActivity
                val channelsPassword = value as Account.ChannelsPassword
                val viewModel = activity.viewModel
                val list = viewModel.accountsLiveData.value.orEmpty().toMutableList()
                val index = list.indexOfFirst { it.selected }
                if (index < 0) {
                    AppLogger.debug(DeleteChannelsPasswordLogMessage)
                    return
                }
                val account = list[index]
                list[index] = account.copy(channelsPasswords = account.channelsPasswords - channelsPassword)
                // The screen observes the list and shows the selected account's passwords again.
                viewModel.accountsLiveData.value = list
            }
        }
    }
}
