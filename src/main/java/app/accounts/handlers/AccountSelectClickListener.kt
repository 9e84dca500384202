/*
 * Routes a row click by the type code. Type 0 makes the clicked account the only selected one in
 * the account picker and redraws the list. Any other type passes the clicked item to the
 * incoming-events adapter.
 */
package app.accounts.handlers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.dto.Account
import com.norvivex.flex.features.accounts.AccountsSelectDialog
import emergency2.IncomingEmergencyData
import emergency2.IncomingEventsAdapter

class AccountSelectClickListener(private val owner: RecyclerView.Adapter<*>, private val model: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val adapter = owner as AccountsSelectDialog.AccountsAdapter
                val account = model as Account
                // Each flag is set from an equality test, so this clears every other account. If
                // the model is not in the list, no account stays selected.
                adapter.accounts.forEach { it.selected = it == account }
                adapter.notifyDataSetChanged()
            }
            else -> {
                val adapter = owner as IncomingEventsAdapter
                val data = model as IncomingEmergencyData
                adapter.onItemClick(data)
            }
        }
    }
}
