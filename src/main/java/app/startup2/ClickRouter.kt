/*
 * Routes a click to one of four screens picked by kind; target must be that screen's type or the
 * cast throws.
 */
package app.startup2

import android.view.View
import app.beacon3.OnPreviousClick
import app.debug.fileserver.FileServerDebugFragment
import app.log.AppLogger
import beacon.placement.BeaconPlacementFragment
import camera.capture.TakePictureLog
import com.norvivex.flex.app.main.view.LoginFragment
import com.norvivex.flex.common.camera.TakePictureFromUsbCamera

/** Click listener whose action on the target is picked by kind. */
class ClickRouter(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> { (target as LoginFragment).startQrScan() }
            1 -> {
                val fragment = target as TakePictureFromUsbCamera
                AppLogger.info(TakePictureLog)
                // Logs before shooting; when the helper has no camera, the log is still written
                // but no picture is taken.
                fragment.cameraHelper.camera?.takePicture(fragment.jpegCallback)
            }
            2 -> {
                val viewModel = (target as BeaconPlacementFragment).viewModel
                AppLogger.verbose(OnPreviousClick)
                // Step back to the previous beacon, kept inside the list bounds; it becomes the edited one
                val beacons = viewModel.beacons.value.orEmpty()
                if (beacons.isEmpty()) return
                // Example: with three beacons and the current one at index 0, 0-1=-1 coerces to 0,
                // so the first stays selected; if the current one is not found, -2 also lands on
                // 0.
                val index = (beacons.indexOf(viewModel.currentBeacon()) - 1).coerceIn(beacons.indices)
                viewModel.selectBeaconById(beacons[index].id)
            }
            else -> { (target as FileServerDebugFragment).filePicker.launch("*/*") }
        }
    }
}
