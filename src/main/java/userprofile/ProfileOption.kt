/*
 * Base for selectable profile options such as roles, statuses and the fixed online and offline
 * states, each with a title resource, an optional name and a color int. Options are ordered by
 * name only, while equality and the hash use all three values, so two options can compare as 0 and
 * still be unequal. The companion reads the default and online colors from resources on demand.
 * Its parseColor falls back to the default color when the input is null or cannot be parsed.
 */
package userprofile

import android.os.Build
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import core.UiThread
import app.log.AppLogger
import com.norvivex.flex.ctech.R
import app.connection2.AppProvider

abstract class ProfileOption(
    @StringRes
    val titleResId: Int,
    val name: String?,
    val color: Int
) : Comparable<ProfileOption> {

    /**
     * Unnamed options sort before named ones; two unnamed options compare as equal.
     */
    override fun compareTo(other: ProfileOption): Int =
        if (name != null && other.name != null) {
            name.compareTo(other.name)
        } else {
            if (name != null) 1 else if (other.name != null) -1 else 0
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfileOption) return false
        if (titleResId != other.titleResId) return false
        if (name != other.name) return false
        return color == other.color
    }

    override fun hashCode(): Int {
        var result = titleResId
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + color
        return result
    }

    internal class ColorHelper {
        fun getColor(@ColorRes colorResId: Int): Int {
            // On API 23 and later the call takes a theme argument, and none is passed here.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppProvider.getResources().getColor(colorResId, null)
            } else {
                @Suppress("DEPRECATION")
                AppProvider.getResources().getColor(colorResId)
            }
        }
    }

    companion object {
        private val COLOR_HELPER = ColorHelper()
        val DEFAULT_COLOR by lazy {
            COLOR_HELPER.getColor(R.color.feature_user_status_default)
        }
        val ONLINE_COLOR by lazy {
            COLOR_HELPER.getColor(R.color.feature_user_status_online)
        }

        internal fun parseColor(colorString: String?): Int {
            return if (colorString != null) {
                try {
                    UiThread.parseColor(colorString)
                } catch (exc: Exception) {
                    AppLogger.debug(ColorParseErrorLog(colorString, exc))
                    DEFAULT_COLOR
                }
            } else {
                DEFAULT_COLOR
            }
        }

        /**
         * Building these reads DEFAULT_COLOR, so the resources load as soon as the companion is
         * first used; EMPTY_STATUS gets that color from its null string.
         */
        val EMPTY_ROLE = Role(null, emptyList())
        val EMPTY_STATUS = Status(null, null)
    }
}
