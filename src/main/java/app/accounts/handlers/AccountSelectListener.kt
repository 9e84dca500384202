/*
 * Marks the clicked account as the only selected entry in the adapter's list, tells the settings
 * repository to select it with false as the second argument, then redraws every row.
 */
package app.accounts.handlers

import android.view.View
import com.norvivex.flex.dto.Account
import com.norvivex.flex.features.accounts.AccountsActivity

class AccountSelectListener(private val adapter: AccountsActivity.AccountAdapter,
                            private val activity: AccountsActivity,
                            private val account: Account)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.accounts.forEach { it.selected = it == account }

        val viewModel = activity.viewModel
        viewModel.settingsRepository.selectAccount(account, false)

        adapter.notifyDataSetChanged()
    }
}
