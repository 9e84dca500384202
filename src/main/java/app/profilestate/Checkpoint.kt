/*
 * Turns user properties into a check list for the given presenter, using its attached activity as
 * the Activity that `checkList` receives.
 */
package app.profilestate

import app.lwp.handlers.CheckListSource
import android.app.Activity
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import valviro.checks.IFunctionTest

fun CheckListSource.checkpoint(presenter: SensorCheckPresenter): (LwpUserProperties) -> List<IFunctionTest> = {
    checkList(it, (presenter.viewState.activityView as Activity))
}
