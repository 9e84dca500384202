package `as`

import org.koin.core.context.GlobalContext

/** Koin's lazy lookup by class (the live wallpaper plugin's sensor-check source): resolved on first use. */
object b_2 {
    @JvmStatic
    fun <T : Any> a(clazz: Class<T>): Lazy<T> = lazy { GlobalContext.get().get<T>(clazz.kotlin) }
}
