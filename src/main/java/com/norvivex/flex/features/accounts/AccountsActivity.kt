/*
 * Shows a list of accounts and a form for adding or editing one, switching between them by showing
 * and hiding layouts. onCreate inflates the view binding, attaches listeners and the two adapters,
 * then observes three view model LiveData values: the account list feeds setAccounts, the step
 * picks which layouts are visible, and the account type picks which form fields appear.
 * showAccount copies one account into the form and its channel-password rows. The binding exists
 * only between onCreate and onDestroy, so every binding!! call depends on running inside that
 * span.
 */
package com.norvivex.flex.features.accounts

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.startup2.BaseFlexActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.dto.Account
import com.norvivex.flex.dto.Account.AccountType.LOCAL
import com.norvivex.flex.dto.Account.AccountType.SERVER
import com.norvivex.flex.features.accounts.AccountsSelectViewModel.Step.ADD
import com.norvivex.flex.features.accounts.AccountsSelectViewModel.Step.EDIT_ADD_CHANNELS_PASSWORDS as ADD_CHANNELS_PASSWORDS
import com.norvivex.flex.features.accounts.AccountsSelectViewModel.Step.EDIT_VIEW_CHANNELS_PASSWORDS as EDIT
import com.norvivex.flex.features.accounts.AccountsSelectViewModel.Step.SELECT
import com.norvivex.flex.legacy.databinding.ActivityAccountsBinding
import com.norvivex.flex.legacy.databinding.ItemAccountChannelsPasswordBinding
import com.norvivex.flex.legacy.databinding.ItemSelectionAccountBinding
import app.core.TextChangeListener
import app.accounts.handlers.AccountEditClickListener
import app.accounts.handlers.AccountSelectListener
import app.accounts.handlers.ActionClickListener
import app.accounts.handlers.ActionClickListener2
import app.accounts.handlers.ButtonTintColorListener
import app.accounts.handlers.ClearChannelsPasswordsListener
import app.accounts.handlers.WelsaFenClickListener
import app.accounts.handlers.LocalGroupInputValidator
import handlers.LocalTypeClickListener
import app.accounts.handlers.MultiActionClickListener
import app.accounts.handlers.PortValidator
import app.accounts.handlers.SaveAccountListener
import app.accounts.handlers.SelectAccountListener
import app.accounts.handlers.SelectClickListener
import app.ptt5.ClickListener
import util.makeGone
import util.makeVisible
import util.setSelectableBackground
import util.tintDrawableCompat
import java.text.SimpleDateFormat
import kotlin.properties.Delegates
import org.koin.android.viewmodel.ext.android.viewModel

class AccountsActivity : BaseFlexActivity() {

    /**
     * Injected through Koin and read by onBackPressed, the observers and onResume for the current
     * step, account list and settings repository.
     */
    val viewModel: AccountsSelectViewModel by viewModel()

    /**
     * Nullable so onDestroy can drop the view tree; any binding!! after that throws.
     */
    var binding: ActivityAccountsBinding? = null

    /**
     * Both adapters are created on first use, which is the onCreate block that installs them.
     */
    val accountAdapter: AccountAdapter by lazy { AccountAdapter() }
    val channelsPasswordAdapter: ChannelsPasswordAdapter by lazy { ChannelsPasswordAdapter() }


    /**
     * In SELECT the back press runs normally. In any other step, including a null step, it stays
     * on this screen and returns to the list.
     */
    override fun onBackPressed() {
        when (viewModel.stepLiveData.value) {
            SELECT -> super.onBackPressed()
            else -> {
                // The list is reloaded from the repository before the step changes, so the step
                // observer then sees the reloaded list when it decides whether to show btnEdit.
                viewModel.accountsLiveData.value = viewModel.settingsRepository.loadAccounts()
                viewModel.stepLiveData.value = SELECT
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // inflate and setContentView run first, because every later view access goes through this
        // binding.
        binding = ActivityAccountsBinding.inflate(layoutInflater).apply {
            setContentView(root)

            toolbar.apply {
                setNavigationIcon(R.drawable.arrow_back)
                title = getString(R.string.settings_title_accounts)
                setNavigationOnClickListener(ActionClickListener(this@AccountsActivity, 0))
            }

            // Text in the port and local group fields goes to validators through
            // TextChangeListener on each change.
            inputPort.addTextChangedListener(TextChangeListener(PortValidator(this@AccountsActivity)))
            inputLocalGroup.addTextChangedListener(TextChangeListener(LocalGroupInputValidator(this@AccountsActivity)))

            btnSelect.setOnClickListener(MultiActionClickListener(this@AccountsActivity, 0))
            btnEdit.setOnClickListener(AccountEditClickListener(this@AccountsActivity, 0))
            btnOk.setOnClickListener(SaveAccountListener(this@AccountsActivity))
            radioGroup.setOnClickListener(SelectClickListener(this@AccountsActivity, 0))

            radioServer.setOnClickListener(ClickListener(this@AccountsActivity, 1))
            radioLocal.setOnClickListener(LocalTypeClickListener(this@AccountsActivity, 0))

            recyclerAccounts.layoutManager = LinearLayoutManager(this@AccountsActivity)
            recyclerAccounts.adapter = accountAdapter

            inputChannelsPasswords.addTextChangedListener(TextChangeListener(ButtonTintColorListener(this@AccountsActivity)))
            // Both channel-password buttons get a label built from a prefix, an inline icon and
            // the shared postfix.
            btnClearChannelsPasswords.text = buildPrefixedLabel(
                R.string.settings_account_channels_passwords_button_add_prefix
            )
            btnClearChannelsPasswords.setOnClickListener(
                ClearChannelsPasswordsListener(this@AccountsActivity)
            )
            btnSaveChannelsPasswords.text = buildPrefixedLabel(
                R.string.settings_account_channels_passwords_button_save_prefix
            )
            btnSaveChannelsPasswords.setOnClickListener(
                ActionClickListener2(this@AccountsActivity, 0)
            )
            btnWelsaFen.setOnClickListener(
                WelsaFenClickListener(this@AccountsActivity, 0)
            )
            recyclerPasswords.adapter = channelsPasswordAdapter
        }

        // Each new list replaces both the account rows and the shown channel-password rows.
        viewModel.accountsLiveData.observe(this, Observer {
            setAccounts(it)
        })

        // it!! throws if a null step is set. ADD does not touch the two channels-password groups,
        // so they keep whatever the previous step left.
        viewModel.stepLiveData.observe(this, Observer {
            when (it!!) {
                SELECT -> {
                    binding!!.layoutSelect.makeVisible()
                    binding!!.layoutEdit.makeGone()
                    binding!!.linearLayoutEditButtonsRoot.makeGone()
                }
                ADD -> {
                    binding!!.layoutSelect.makeGone()
                    binding!!.layoutEdit.makeVisible()
                    binding!!.linearLayoutEditButtonsRoot.makeVisible()
                    binding!!.btnOk.makeVisible()
                    binding!!.viewSplitter.makeVisible()
                }
                EDIT -> {
                    binding!!.layoutSelect.makeGone()
                    binding!!.layoutEdit.makeVisible()
                    binding!!.linearLayoutEditButtonsRoot.makeVisible()
                    binding!!.groupChannelsPasswordsAdding.makeGone()
                    binding!!.groupChannelsPasswordsDisplaying.makeVisible()
                    binding!!.btnOk.makeVisible()
                    binding!!.viewSplitter.makeVisible()
                }
                ADD_CHANNELS_PASSWORDS -> {
                    binding!!.layoutSelect.makeGone()
                    binding!!.layoutEdit.makeVisible()
                    binding!!.linearLayoutEditButtonsRoot.makeVisible()
                    binding!!.groupChannelsPasswordsAdding.makeVisible()
                    binding!!.groupChannelsPasswordsDisplaying.makeGone()
                    binding!!.btnOk.makeGone()
                    binding!!.viewSplitter.makeGone()
                }
            }
            // Runs after every step change. The edit button is hidden while the list is null or
            // empty, because there is then nothing to edit.
            if (viewModel.accountsLiveData.value.isNullOrEmpty()) {
                binding!!.btnEdit.makeGone()
            } else {
                binding!!.btnEdit.makeVisible()
            }
        })

        // The type observer and showAccount both call updateModeVisibility, so the form fields
        // follow whichever one ran last.
        viewModel.accountTypeLiveData.observe(this, Observer(::updateModeVisibility))
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the view tree; the adapters and observers remain, and the observers are owned
        // by this activity's lifecycle.
        binding = null
    }


    override fun onResume() {
        super.onResume()
        // Pushes the current list into the adapters again. While an account form is open, its
        // password rows are kept. When no list has been loaded yet, nothing changes.
        viewModel.accountsLiveData.value?.let {
            when (viewModel.stepLiveData.value) {
                SELECT, null -> setAccounts(it)
                else -> accountAdapter.accounts = it
            }
        }
    }


    /**
     * Fills the form from one account. Both type!! and localGroup!! throw on null values, even
     * though the port and local group fields already blank out non-positive numbers.
     */
    fun showAccount(account: Account) {
        val type = account.type!!
        updateModeVisibility(type)

        binding!!.inputAlias.setText(account.alias)

        binding!!.inputServer.setText(account.server)
        // A port of 0 or less shows an empty field rather than "0".
        binding!!.inputPort.setText(if (account.port > 0) account.port.toString() else "")
        binding!!.inputUsername.setText(account.username)
        binding!!.inputPassword.setText(account.userPhrase)

        when (account.type!!) {
            SERVER -> binding!!.radioServer.isChecked = true
            LOCAL -> binding!!.radioLocal.isChecked = true
            else -> {}
        }
        binding!!.inputLocalGroup.setText(
                if (account.localGroup!! > 0) account.localGroup.toString() else ""
        )

        // Shows the password rows of the given account, which is not necessarily the selected one
        // that setAccounts uses.
        channelsPasswordAdapter.channelsPasswords = account.channelsPasswords
    }


    /**
     * The text is prefix, two pairs of spaces, then postfix; the icon covers the middle two
     * spaces, leaving one plain space on each side.
     */
    fun buildPrefixedLabel(@StringRes prefixStringRes: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        val prefix = getString(prefixStringRes)
        val prefixLength = getString(prefixStringRes).length
        val postfix = getString(R.string.settings_account_channels_passwords_button_password_postfix)

        builder.append(prefix)
        builder.append("  ")
        // For a 3-character prefix the spaces sit at indices 3 to 6, and the span below covers
        // indices 4 and 5.
        builder.append("  ") // spaces that hold the inline image
        builder.append(postfix)

        // If the drawable cannot be loaded, no span is set and the label keeps plain spaces.
        ContextCompat.getDrawable(
            this,
            R.drawable.ic_accounts_channels_password_inline_button
        )?.let {
            val drawable = it.apply {
                // mutate() keeps the white tint from changing other users of the same drawable
                // resource.
                mutate()
                tintDrawableCompat(this, this@AccountsActivity, R.color.white)
                // ImageSpan draws within the drawable's bounds, so without these bounds the icon
                // would have zero size.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }
            val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
            builder.setSpan(
                imageSpan,
                prefixLength + 1,
                prefixLength + 1 + 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        return builder
    }


    /**
     * Channel passwords come from the first account with selected set; with no selected account
     * the list is empty.
     */
    fun setAccounts(accounts: List<Account>) {
        accountAdapter.accounts = accounts
        channelsPasswordAdapter.channelsPasswords = accounts
            .find { it.selected }
            ?.channelsPasswords
            ?: emptyList()
    }


    /**
     * SERVER shows the server, port and channel-password fields, and shows the password field only
     * when the repository reports that a password is required. LOCAL shows just the local group
     * field. Other types change nothing.
     */
    fun updateModeVisibility(type: Account.AccountType) {
        when (type) {
            SERVER -> {
                if (viewModel.settingsRepository.isPasswordRequired()) {
                    binding!!.textInputLayoutPassword.makeVisible()
                } else {
                    binding!!.textInputLayoutPassword.makeGone()
                }
                binding!!.textInputLayoutPort.makeVisible()
                binding!!.textInputLayoutServer.makeVisible()
                binding!!.textInputLayoutLocalGroup.makeGone()
                binding!!.textViewChannelsPasswordsLabel.makeVisible()
                binding!!.cardViewChannelsPasswordsContainer.makeVisible()
            }
            LOCAL -> {
                binding!!.textInputLayoutPassword.makeGone()
                binding!!.textInputLayoutPort.makeGone()
                binding!!.textInputLayoutServer.makeGone()
                binding!!.textInputLayoutLocalGroup.makeVisible()
                binding!!.textViewChannelsPasswordsLabel.makeGone()
                binding!!.cardViewChannelsPasswordsContainer.makeGone()
            }
            else -> {}
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    inner class AccountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Every assignment calls notifyDataSetChanged, even when the same list is assigned again.
         */
        var accounts: List<Account> by Delegates.observable(emptyList()) { _, _, _ ->
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return AccountViewHolder(ItemSelectionAccountBinding.inflate(inflater, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            with(holder as AccountViewHolder) {
                val account = accounts[position]
                binding.run {
                    // The type button is always checked and cannot be clicked; only its label
                    // changes, showing the type.
                    radioBtnAccountType.run {
                        isChecked = true
                        isClickable = false
                        isFocusable = false
                    }
                    // Shows whether the account is selected and cannot be toggled from the row.
                    deleteBtnAccount.run {
                        isChecked = account.selected
                        isClickable = false
                        isFocusable = false
                    }
                    tvAlias.text = account.alias
                    when (account.type!!) {
                        SERVER -> {
                            radioBtnAccountType.setText(R.string.settings_account_type_server)
                            // For username "u", server "h" and port 5 this shows "u@h:5".
                            tvInfo.text = "${account.username}@${account.server}:${account.port}"
                        }
                        LOCAL -> {
                            radioBtnAccountType.setText(R.string.settings_account_type_local)
                            // A local account shows the local group in place of server and port,
                            // e.g. "u@7".
                            tvInfo.text = "${account.username}@${account.localGroup}"
                        }
                        else -> {}
                    }
                    // A new listener is attached on every bind, so it always holds the account now
                    // at this position.
                    root.setOnClickListener(AccountSelectListener(this@AccountAdapter, this@AccountsActivity, account))
                    // ivDelete is hidden on the selected row, so its listener can only be reached
                    // from unselected rows.
                    if (account.selected) {
                        ivDelete.makeGone()
                    } else {
                        ivDelete.makeVisible()
                    }
                    ivDelete.setOnClickListener(
                        SelectAccountListener(this@AccountsActivity, account, 0)
                    )
                }
            }
        }

        override fun getItemCount() = accounts.size


        inner class AccountViewHolder(val binding: ItemSelectionAccountBinding) : RecyclerView.ViewHolder(binding.root) {

            val root: View get() = binding.root
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    inner class ChannelsPasswordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var channelsPasswords: List<Account.ChannelsPassword> by Delegates.observable(emptyList()) { _, _, _ ->
            notifyDataSetChanged()
        }

        /**
         * Created on the first bind that formats a date and reused for every later row.
         */
        val dateFormat: SimpleDateFormat by lazy(DateFormatInitializer)


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemAccountChannelsPasswordBinding.inflate(inflater, parent, false)
            binding.imageViewDelete.setSelectableBackground()
            return ChannelsPasswordViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            with(holder as ChannelsPasswordViewHolder) {
                val channelsPassword = channelsPasswords[position]
                binding.run {
                    // Numbers rows from 1 using the holder's adapter position at bind time.
                    txtRowNumber.text = (holder.adapterPosition + 1).toString()
                    txtComment.text = channelsPassword.comment
                    txtDate.text = dateFormat.format(channelsPassword.createdAt)
                }
                // The click listener gets the activity and this row's channel password.
                binding.imageViewDelete.setOnClickListener(
                    com.google.android.material.snackbar.DeleteChannelsPasswordClick(this@AccountsActivity, channelsPassword, 1)
                )
            }
        }

        override fun getItemCount() = channelsPasswords.size

    }

    /**
     * A nested class rather than an inner one, so it holds no reference to the activity or the
     * adapter.
     */
    class ChannelsPasswordViewHolder(val binding: ItemAccountChannelsPasswordBinding) :
        RecyclerView.ViewHolder(binding.root) {

        val root: View get() = binding.root

        companion object {
            /**
             * Equals 0, the default view type from RecyclerView.Adapter.getItemViewType, which
             * neither adapter overrides.
             */
            const val VIEW_TYPE = 0
        }
    }
}
