/*
 * Property delegate that redraws the whole account adapter after every assignment of the list. It
 * does so even when the new list equals the old one.
 */
package app.accounts.handlers

import com.norvivex.flex.dto.Account
import com.norvivex.flex.features.accounts.AccountsSelectDialog
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class SelectedAccountsObserver(initialValue: List<Account>, private val dialog: AccountsSelectDialog.AccountsAdapter) : ObservableProperty<List<Account>>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: List<Account>, newValue: List<Account>) {
        dialog.notifyDataSetChanged()
    }
}
