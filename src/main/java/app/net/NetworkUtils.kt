/*
 * Helpers for building a channel's display name and zero-padded id, finding the device's first
 * non-loopback IPv4 address, yielding inside coroutines, and converting case independent of the
 * default locale.
 */
package app.net

import app.model.Channel2
import app.model.isEmergencyCovert
import app.state.AppState
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.yield

class NetworkUtils {

    fun createInfo(channel: Channel2?): NameValue {
        // The name is blanked for an urgent channel at the current level while isEmergencyCovert
        // holds, and a null channel also gives an empty name.
        val name = if (channel?.urgent == true && channel.level == AppState.getInstance().currentLevel && isEmergencyCovert(
                AppState.getInstance()
            )
        ) ""
        else
            channel?.name ?: ""
        val id = channel?.effectiveId() ?: 0
        // Pads to at least three digits: 7 becomes 007, 1234 stays 1234, and a null channel gives
        // 000.
        val formattedId = "%03d".format(id)
        return NameValue(name, formattedId)
    }

    companion object {
        @JvmField
        val imageExtensions = arrayOf("jpeg", "jpg", "png", "bmp")

        @JvmStatic
        val localIpAddress: String
            get() {
                try {

                    // Returns the first IPv4 address in enumeration order; any exception,
                    // including one from a null interface list, ends the search with an empty
                    // string.
                    Collections.list(NetworkInterface.getNetworkInterfaces()).iterator()
                        .forEach { networkInterface ->
                            for (inetAddress in Collections.list(networkInterface.inetAddresses)) {
                                if (!inetAddress.isLoopbackAddress) {
                                    val sAddr = inetAddress.hostAddress
                                    // IPv6 addresses contain ':'
                                    val isIPv4 = sAddr.indexOf(':') < 0
                                    if (isIPv4)
                                        return sAddr
                                }
                            }
                        }
                } catch (ignored: Exception) {
                }
                return ""
            }

        @JvmStatic
        suspend fun yieldIfNeeded() = yield()

        @JvmStatic
        fun toLowerCaseEnglish(str: String): String {
            // Locale.ENGLISH avoids locale-specific mappings such as the Turkish dotted and
            // dotless i.
            return str.lowercase(Locale.ENGLISH)
        }

        @JvmStatic
        fun toUpperCaseEnglish(str: String): String {
            return str.uppercase(Locale.ENGLISH)
        }
    }
}
