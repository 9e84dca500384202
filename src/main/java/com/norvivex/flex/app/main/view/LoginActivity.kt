/*
 * Hosts the login screen and is the single owner of its LoginFragment. onCreate reads launch flags
 * from the intent and the injected DeviceState, copies them onto a new fragment, and adds it under
 * LoginFragment.TAG. The back key is routed through onKeyDown, which notifies the fragment's view
 * model, posts StopServiceAction and closes the whole task. Activity results are forwarded to that
 * same tagged fragment.
 */
package com.norvivex.flex.app.main.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.norvivex.flex.DeviceState
import com.norvivex.flex.ctech.R
import app.startup2.StopServiceAction
import app.log.AppLogger
import koin.KoinComponent
import org.koin.android.ext.android.inject
import app.core.UiThread2

class LoginActivity : AppCompatActivity(), KoinComponent {

    /**
     * Resolved lazily through Koin, so the lookup happens on first use in onCreate.
     */
    private val screenInfo by inject<DeviceState>()

    // The back key is handled in onKeyDown
    override fun onBackPressed() {
        AppLogger.info { "onBackPressed" }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        AppLogger.info { "onKeyDown" }

        // Checking repeatCount == 0 makes a held back key act only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            (supportFragmentManager
                    .findFragmentByTag(LoginFragment.TAG) as LoginFragment)
                    .run {
                        AppLogger.verbose { "onBackPressed" }
                        viewModel.onBackPressed()
                    }

            UiThread2.post(StopServiceAction(this@LoginActivity))
            finishAffinity()
        }
        // The default key handling still runs after finishAffinity.
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.verbose { "onCreate manufacturer=${Build.MANUFACTURER} model=${Build.MODEL} displayMetrics=${resources.displayMetrics} undefinedScreen=${screenInfo.isRestrictedDevice} smallScreen=${screenInfo.isSmallScreen}" }
        AppLogger.info { "onCreate firstStart=${intent.getBooleanExtra("FIRST_START", false)} skipUpdateIfInstalled=${intent.getBooleanExtra("SKIP_UPDATE", false)} forceConnectByQrCode=${intent.getBooleanExtra("FORCE_CONNECT", false)}" }
        setContentView(R.layout.activity_login)

        LoginFragment.run {
            val actionMain = intent.action == Intent.ACTION_MAIN
            val firstStart = intent.getBooleanExtra("FIRST_START", false)
            val skipUpdateIfInstalled = intent.getBooleanExtra("SKIP_UPDATE", false)
            val forceConnectByQrCode = intent.getBooleanExtra("FORCE_CONNECT", false)
            val autoConnect = screenInfo.isRestrictedDevice
            // A new fragment is built on every onCreate, but it is only used when no fragment is
            // already registered.
            val fragment = LoginFragment().also {
                it.actionMain = actionMain
                it.firstStart = firstStart
                it.skipUpdateIfInstalled = skipUpdateIfInstalled
                it.forceConnectByQrCode = forceConnectByQrCode
                it.autoConnect = autoConnect
            }
            // After recreation the restored fragment is found by TAG, so no second one is added
            // and its state is kept.
            supportFragmentManager.findFragmentByTag(TAG) ?: supportFragmentManager
                    .beginTransaction().apply {
                        add(R.id.frameLayout_login, fragment, TAG)
                        commit()
                    }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLogger.info { "onActivityResult requestCode=$requestCode" }
        super.onActivityResult(requestCode, resultCode, data)
        // The safe call makes this a no-op if no fragment is registered under TAG.
        supportFragmentManager
                .findFragmentByTag(LoginFragment.TAG)
                ?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val NO_VALUE = 0
    }
}
