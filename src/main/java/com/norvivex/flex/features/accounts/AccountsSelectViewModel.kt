/*
 * Holds the account-selection screen state as LiveData and makes sure at least one account exists
 * before the list is published. On creation it may seed the default account, then publishes the
 * stored list and starts at the SELECT step. The account type starts as SERVER and changes through
 * setAccountType.
 */
package com.norvivex.flex.features.accounts

import androidx.lifecycle.MutableLiveData
import app.settings.AppPreferences
import app.ui.base.BaseViewModel
import com.norvivex.flex.dto.Account

class AccountsSelectViewModel(
    val settingsRepository: AppPreferences
) : BaseViewModel() {
    val accountsLiveData = MutableLiveData<List<Account>>()
    val stepLiveData = MutableLiveData<Step>()
    val accountTypeLiveData = MutableLiveData(Account.AccountType.SERVER)

    init {
        // Seeding happens before the read below, so the published list includes the default
        // account.
        if (settingsRepository.accountList().isEmpty()) {
            settingsRepository.addAccount(settingsRepository.defaultAccount)
        }

        accountsLiveData.value = settingsRepository.accountList()

        stepLiveData.value = Step.SELECT
    }

    fun setAccountType(newType: Account.AccountType) {
        // postValue can be called off the main thread, but observers see the new type only after a
        // later main-thread dispatch.
        this.accountTypeLiveData.postValue(newType)
    }

    enum class Step {
        SELECT,
        ADD,
        EDIT_VIEW_CHANNELS_PASSWORDS,
        EDIT_ADD_CHANNELS_PASSWORDS
    }
}
