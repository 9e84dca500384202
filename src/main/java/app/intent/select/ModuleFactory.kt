/*
 * Builds the full set of modules as one array, giving the two broadcast modules their send
 * callbacks and the context-needing modules the stored Context. Each invocation creates nine new
 * instances in a fixed order, so callers do not share module state between calls.
 */
package app.intent.select

import android.content.Context
import android.content.Intent
import broadcast.KeyDownBroadcastModule
import broadcast.KeyUpBroadcastModule
import com.norvivex.flex.ctech.R
import hardware.HardwareLedModule
import led2.LedController
import notification.DefaultLedModule
import notification.NotificationLedModule
import app.mitenex.LedNotifier
import vendor.VendorLedModule

class ModuleFactory(
        private val sendKeyDown: (Intent) -> Unit,
        private val sendKeyUp: (Intent) -> Unit,
        private val context: Context) : () -> Array<Module> {

    /**
     * The same status-bar drawable is passed to both notification-based modules.
     */
    private val iconRes = R.drawable.ic_stat

    override fun invoke(): Array<Module> {
        return arrayOf(
                LedController(),
                HardwareLedModule(),
                VendorLedModule(),
                KeyDownBroadcastModule(sendKeyDown),
                KeyUpBroadcastModule(sendKeyUp),
                NotificationLedModule(context, iconRes),
                DefaultLedModule(),
                LedNotifier(context, iconRes),
                CheckBoxClickListener(context)
        )
    }
}
