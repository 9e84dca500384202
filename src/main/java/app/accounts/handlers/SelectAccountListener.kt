package app.accounts.handlers

import android.view.View
import colorpicker.ColorAdapter
import com.norvivex.connectiongateway.retrofit.pelletia.dto.GuardMode
import com.norvivex.flex.app.main.view.MainActivity
import com.norvivex.flex.dto.Account
import com.norvivex.flex.features.accounts.AccountsActivity
import com.norvivex.flex.features.accounts.AccountsSelectViewModel
import app.belranex.WelsaFenDetailsFragment
import app.belranex.MainViewCurrentHandler
import app.belranex.MainViewStateHandler
import app.pelletia.WelsaFen

/**
 * The types of target and payload depend on action. 0 is AccountsActivity/Account, 1 is
 * WelsaFen/WelsaFenDetailsFragment, and otherwise ColorAdapter/ColorViewHolder.
 */
class SelectAccountListener(private val target: Any,
                            private val payload: Any,
                            private val action: Int)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                // AccountsActivity: remove an account, selecting the first remaining one if needed
                val that = target as AccountsActivity
                val account = payload as Account

                val viewModel = that.viewModel
                // Removing first ensures that loadAccounts()[0] below is a remaining account,
                // never the removed one.
                viewModel.settingsRepository.removeAccount(account)
                // A replacement is chosen only when the removed account was selected and at least
                // one account remains.
                if (account.selected && viewModel.settingsRepository.loadAccounts().isNotEmpty()) {
                    viewModel.settingsRepository.selectAccount(viewModel.settingsRepository.loadAccounts()[0], false)
                }
                viewModel.accountsLiveData.postValue(viewModel.settingsRepository.loadAccounts())
                viewModel.stepLiveData.postValue(AccountsSelectViewModel.Step.SELECT)
            }
            1 -> {
                // WelsaFenDetailsFragment: hand the main activity on according to the guard tour mode
                val that = target as WelsaFen
                val innerClass = payload as WelsaFenDetailsFragment

                // Modes other than LIST and ATTACHED, and a host that is not a MainActivity, do
                // nothing.
                when (that.mode) {
                    GuardMode.LIST -> {
                        (innerClass.activity as? MainActivity)
                                ?.let { innerClass.presenterLazy.value.whenEnabled(MainViewCurrentHandler(it)) }
                    }

                    GuardMode.ATTACHED -> {
                        (innerClass.activity as? MainActivity)
                                ?.let { innerClass.viewModelLazy.value.whenEnabled(MainViewStateHandler(it)) }
                    }

                    else -> Unit
                }
            }
            else -> {
                // ColorAdapter: select the clicked color and report it
                val that = target as ColorAdapter
                val innerClass = payload as ColorAdapter.ColorViewHolder

                // The first notifyItemChanged call receives the previous index and the second the
                // new one. Moving the assignment before both calls would pass the new index twice.
                that.notifyItemChanged(that.selectedItem)
                that.selectedIndex = innerClass.adapterPosition
                that.notifyItemChanged(that.selectedItem)
                // The callback receives the content entry at the new index; it is skipped when no
                // listener is set.
                that.onColorSelected?.invoke(that.content[that.selectedItem])
            }
        }
    }
}
