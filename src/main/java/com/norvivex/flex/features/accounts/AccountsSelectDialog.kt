/*
 * Shows the saved accounts in a list inside a dialog, where tapping a row starts a LogoutAction
 * for that account. createContent inflates the view binding, onViewCreated wires the buttons and
 * fills the inner AccountsAdapter from AppPreferences.accountList(), and onDestroyView clears the
 * binding. The adapter redraws every row whenever its list is reassigned. The companion's
 * showAccountsDialog opens this dialog through Navigator, and the close button, the back key and
 * the accounts button all route through it or dismiss.
 */
package com.norvivex.flex.features.accounts

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.accounts.handlers.LogoutAction
import app.connection2.AppProvider
import app.ptt5.BaseDialogFragment
import app.settings.AppPreferences
import app.util.makeGone
import com.norvivex.flex.DeviceState
import com.norvivex.flex.ctech.R
import com.norvivex.flex.dto.Account
import com.norvivex.flex.legacy.databinding.DialogSelectAccountBinding
import com.norvivex.flex.legacy.databinding.ItemSelectionAccountCompatBinding
import com.norvivex.flex.service.NorvivexService
import connection2.ConnectionManager
import navigation.Navigator
import koin.KoinComponent
import org.koin.core.component.inject
import kotlin.properties.Delegates

/**
 *
 * A dialog which provides to select account to do 'accounts switching' kind of thing.
 *
 */
class AccountsSelectDialog : BaseDialogFragment(), KoinComponent {
    /**
     * Set in createContent and nulled in onDestroyView, so it holds a view only between those two
     * calls.
     */
    private var binding: DialogSelectAccountBinding? = null

    val adapter: AccountsAdapter by lazy { AccountsAdapter() }
    val settingsRepository: AppPreferences by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val deviceState: DeviceState by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    val subscriptions = pp.a_2()

    /**
     * Resolved from AppProvider on first access rather than injected like the fields above.
     */
    val accountStore: ConnectionManager by lazy {
        AppProvider.getComponent(ConnectionManager::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Relies on createContent having run first; the non-null assertions throw if the binding
        // is still null.
        binding!!.btnClose.setOnClickListener {
            dismiss()
        }
        binding!!.btnAccounts.setOnClickListener {
            showAccountsDialog()
        }
        binding!!.rvAccounts.layoutManager = LinearLayoutManager(requireContext())
        binding!!.rvAccounts.adapter = adapter

        // Read once when the view is created; later changes to the stored accounts are not picked
        // up unless accounts is reassigned.
        val accounts = settingsRepository.accountList()
        adapter.accounts = accounts
    }

    /**
     * Consumes the back key by asking Navigator to show this dialog type again, instead of passing
     * it on; other keys go to the base class.
     */
    override fun handleMediaKey(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                showAccountsDialog()
                true
            }

            else -> {
                super.handleMediaKey(keyCode, event)
            }
        }
    }

    override fun createContent(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogSelectAccountBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    @SuppressLint("NotifyDataSetChanged")
    inner class AccountsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Any assignment, even of an equal list, triggers a full notifyDataSetChanged refresh.
         */
        var accounts: List<Account> by Delegates.observable(emptyList()) { _, _, _ ->
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return accounts.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Safe only because onCreateViewHolder always returns an AccountViewHolder.
            holder as AccountViewHolder
            val account = accounts[position]
            holder.binding.rbSelected.isChecked = account.selected
            // The radio button only displays the selection; turning off clicks and focus lets the
            // row's own click listener handle taps.
            holder.binding.rbSelected.isClickable = false
            holder.binding.rbSelected.isFocusable = false
            holder.binding.tvAlias.text = account.alias

            // Throws if the account has no type; types other than SERVER and LOCAL leave the type
            // and address views as they were.
            when (account.type!!) {
                Account.AccountType.SERVER -> {
                    holder.binding.tvType.setText(R.string.settings_account_type_server)
                    // For example, username "ann", server "host" and port 5000 show as
                    // "ann@host:5000".
                    holder.binding.tvAddress.text =
                        "${account.username}@${account.server}:${account.port}"
                }

                Account.AccountType.LOCAL -> {
                    holder.binding.tvType.setText(R.string.settings_account_type_local)
                    holder.binding.tvAddress.text =
                        "${account.username}@${account.localGroup}"
                }

                else -> {}
            }

            holder.binding.root.setOnClickListener {
                // The listener captures the account bound here, so a recycled row is rebound with
                // its new account on each bind.
                LogoutAction(this@AccountsSelectDialog, account).invoke(0)
            }
            holder.binding.ivDelete.makeGone()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val binding = ItemSelectionAccountCompatBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return AccountViewHolder(binding)
        }

        inner class AccountViewHolder(val binding: ItemSelectionAccountCompatBinding) :
            RecyclerView.ViewHolder(binding.root) {
            val root: View = binding.root
        }
    }

    companion object {

        /**
         * Holds the fully qualified JVM class name of NorvivexService.
         */
        val SERVICE_CLASS_NAME: String? = NorvivexService::class.java.name

        /**
         * Shows a dialog for selecting an account for using.
         */
        fun showAccountsDialog() {
            AppProvider.getComponent(Navigator::class.java).showDialog(
                AccountsSelectDialog::class.java
            )
        }
    }
}
