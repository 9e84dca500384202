/*
 * Decides how the app is entered, either through the restricted activity or through the
 * drawer-based main activity. Every method first asks the DeviceState resolved from Koin whether
 * the device is restricted. On a restricted device, no drawer is shown and no show event is sent.
 */
package com.norvivex.flex

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.drawer.DrawerState
import app.drawer.MainViewModel
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.service.hardware.telo.telo300.ui.Telo300KMainActivity
import koin.KoinComponent

class FlexLauncher : LauncherHook, KoinComponent {
    /**
     * Resolved from Koin only on first access, under a lock so that concurrent first calls share
     * one instance. Later reads return the cached value.
     */
    val stateLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val koin = getKoin()
        koin.get<DeviceState>(DeviceState::class, null, null)
    }

    val state: DeviceState get() = stateLazy.value

    override fun sendShowEvent(activity: FragmentActivity) {
        if (state.isRestrictedDevice) return

        // Emits a fresh DrawerState through the MainViewModel scoped to this activity, so other
        // users of that activity's ViewModel see it.
        val viewModel = ViewModelProvider(activity).get(MainViewModel::class.java)
        viewModel.backstackState.onNext(DrawerState())
    }

    override fun shouldShowDrawer(): Boolean {
        // On other devices, this passes on the MainDrawerActivity.closed flag unchanged.
        return if (state.isRestrictedDevice) false
        else MainDrawerActivity.closed
    }

    override fun createLaunchIntent(context: Context): Intent {
        return if (state.isRestrictedDevice) {
            Intent(context, Telo300KMainActivity::class.java)
        } else {
            Intent(context, MainDrawerActivity::class.java)
        }
    }
}
