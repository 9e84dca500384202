package handlers

import android.view.View
import com.norvivex.flex.dto.Account
import com.norvivex.flex.features.accounts.AccountsActivity

/** The account form's "local" choice (kind 0): the form switches to a local group account. */
class LocalTypeClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            else -> (target as AccountsActivity).viewModel.setAccountType(Account.AccountType.LOCAL)
        }
    }
}
