package knox

import android.os.Build

/** Samsung Knox device administration: offered on Samsung devices only. */
object KnoxAdmin {
    fun isSupported(): Boolean = Build.MANUFACTURER.equals("samsung", ignoreCase = true)
}
