package app.update2

import com.norvivex.flex.DeviceState

/** The headers that tell the update server which channel and which device asks. */
object UpdateHeaders {
    const val CHANNEL = "Update-Channel"
    const val DEVICE_ID = "Device-Id"
    const val APP_VERSION = "App-Version"

    /** What the headers are built from. */
    class Source(val channel: String, val deviceId: String?, val appVersion: String?) {
        companion object {
            fun fromDevice(device: DeviceState): Source =
                Source(UpdateServer.from(device).url, device.getDeviceId(), device.versionString)
        }
    }

    fun build(source: Source): Map<String, String> {
        val headers = linkedMapOf(CHANNEL to source.channel)
        source.deviceId?.let { headers[DEVICE_ID] = it }
        source.appVersion?.let { headers[APP_VERSION] = it }
        return headers
    }

    fun forKey(channel: String): Map<String, String> = build(Source(channel, null, null))
}
