/*
 * Provides NfcViewModel, with its one dependency resolved by type from Koin.
 */
package app.di2

import nfc.NfcViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val SettingsViewModelModule = module {
    viewModel { NfcViewModel(get()) }
}
