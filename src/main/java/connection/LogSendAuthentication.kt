/*
 * Builds an authentication log line from the config's device id, a second device identifier looked
 * up through the context, the app version name and the proto builder's version.
 */
package connection

import android.content.Context
import app.core.DeviceIdProvider
import com.norvivex.flex.NorvivexProto
import kotlin.jvm.internal.Ref
import unnamed.LogBuilder

class LogSendAuthentication(
    private val session: ConnectionConfig,
    private val context: Context,
    private val appVersionName: Ref.ObjectRef<String>,
    private val versionBuilder: NorvivexProto.Version.Builder
) : () -> String {
    /**
     * The version name sits in a shared reference, so its current value is read here, not the
     * value it held at construction.
     */
    override fun invoke(): String {
        return LogBuilder.create("sendAuthentication devi\u0441eId=")
            .append(session.deviceId)
            .append(" imei=")
            .append(DeviceIdProvider.getDeviceId2(context))
            .append(" appVersionName=")
            .append(appVersionName.element)
            .append(" versionCode=")
            .append(versionBuilder.version)
            .toString()
    }
}
