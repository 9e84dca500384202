/*
 * Drives the login screen from the connection state. After login it clears the login settings,
 * launches the next screen, sends a login broadcast, applies the NFC background-scan setting and
 * closes the login activity. A not-logged-in state triggers a logout. Every change is first passed
 * to the verbose log, and null or any other state does nothing beyond that log.
 */
package app.startup2

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.lifecycle.Observer
import app.log.AppLogger
import app.util.sendSecureBroadcast
import app.util.showToast
import app.core.NfcSearchToggleLog
import com.norvivex.flex.app.main.view.LoginFragment
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.hardware.telo.telo300.ui.Telo300KMainActivity

class LoginStateObserver(
    private val owner: LoginFragment
) : Observer<ConnectionState?> {
    override fun onChanged(state: ConnectionState?) {
        AppLogger.verbose(AppComponent(state))

        when (state) {
            ConnectionState.LOGGED_IN -> {
                AppLogger.verbose(NavigateToMainLogMessage)

                // Read the flag before the settings are cleared
                val showVersionToast = owner.viewModel.settings.isAutoLogin()

                owner.viewModel.settings.clear()

                // Restricted devices go to Telo300KMainActivity after a long toast; others use the
                // launch intent from the app settings. Both launches add FLAG_ACTIVITY_NEW_TASK.
                val hasNoScreen = owner.resourceSettings.isRestrictedDevice
                if (hasNoScreen) {
                    owner.requireContext().showToast(
                        R.string.toast_hide_app_on_device_without_screen,
                        Toast.LENGTH_LONG
                    )
                    val intent = Intent(owner.requireContext(), Telo300KMainActivity::class.java)
                    owner.startActivity(
                        intent
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                } else {
                    // The "d" extra carries the auto-login flag read before the clear.
                    owner.startActivity(
                        owner.appSettings
                            .createLaunchIntent(owner.requireContext())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("d", showVersionToast)
                    )
                }

                AppLogger.verbose(UpdateGuiLogMessage)

                // Sends an intent with the login action through sendSecureBroadcast, after the
                // next screen has been started.
                owner.requireContext().sendSecureBroadcast(Intent().apply {
                    action = "com.dfl.login"
                })

                // Enable or disable NFC scan receiver according to user settings
                val isNfcEnabled = owner.loginSettings.isScanNfcBackground()

                owner.apply {
                    requireContext().applicationContext.let { appContext ->
                        AppLogger.debug(NfcSearchToggleLog(isNfcEnabled))

                        // Turns the NFC scan proxy activity on or off at the package level;
                        // DONT_KILL_APP keeps the running process alive, and the setting stays
                        // until it is changed again.
                        appContext.packageManager.setComponentEnabledSetting(
                            ComponentName(
                                appContext.packageName,
                                "com.norvivex.flex.service.hardware.nfc.NfcScanProxyActivity"
                            ),
                            if (isNfcEnabled) {
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                            } else {
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                            },
                            PackageManager.DONT_KILL_APP
                        )
                    }

                    // Finishes the hosting activity last, after the next screen and the NFC
                    // setting are in place.
                    activity?.finish()
                }
            }
            ConnectionState.NOT_LOGGED_IN -> {
                // Delegates the logout to the view model; this screen starts no other screen here.
                owner.viewModel.logout()
            }
            else -> {
            }
        }
    }
}
