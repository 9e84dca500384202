package app.update2

import com.norvivex.flex.DeviceState

/** The update channel of this build: versions are published per flavour. */
class UpdateServer(val url: String) {
    companion object {
        fun from(device: DeviceState): UpdateServer = UpdateServer(device.flavorName)
    }
}
