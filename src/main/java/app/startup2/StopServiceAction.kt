/*
 * Stops the service class from the given LoginActivity each time it is invoked.
 */
package app.startup2

import android.content.Intent
import com.norvivex.flex.app.main.view.LoginActivity
import com.norvivex.flex.service.NorvivexService

class StopServiceAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        activity.stopService(Intent(activity, NorvivexService::class.java))
    }
}
