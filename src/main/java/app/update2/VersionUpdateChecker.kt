/*
 * Derives a numeric version type from the device's flavor name and logs it.
 */
package app.update2

import com.norvivex.flex.DeviceState
import com.norvivex.flex.ResourceVersion
import app.log.AppLogger

class VersionUpdateChecker {

    /**
     * Resolves the flavor name to a ResourceVersion, logs the type's name and both flavor strings,
     * and returns the type for that version.
     */
    fun checkAndLog(resourceSettings: DeviceState): Int {
        val version = ResourceVersion.fromFlavor(resourceSettings.flavorName)

        val versionType = versionTypeOf(version)

        AppLogger.verbose {
            "versionType=${VersionType.nameOf(versionType)} bcflavor=${resourceSettings.flavorName} flavor=${version.flavor}"
        }

        return versionTypeOf(version)
    }

    /**
     * The nested checks act as a lookup on version.code: 139 gives 1, 145 gives 2, 146 gives 3,
     * 160 and 163 give 4, 162 and 164 give 5, and any other code gives 1.
     */
    fun versionTypeOf(version: ResourceVersion): Int {

        val flavor = version.code
        return if (flavor != 139) {
            if (flavor != 160) {
                if (flavor != 145) {
                    if (flavor != 146) {
                        when (flavor) {
                            162, 164 -> 5
                            163 -> 4
                            else -> 1
                        }
                    } else {
                        3
                    }
                } else {
                    2
                }
            } else {
                4
            }
        } else {
            1
        }
    }
}
