package `as`

import org.koin.core.context.GlobalContext

/**
 * Stand-in for koin-java's lazy lookup by class under its minified name (`as.b_2.a`), which Koin 3.5
 * no longer ships: forwards to Koin's global context, resolved on first use (the live wallpaper
 * plugin's sensor-check source).
 */
object b_2 {
    @JvmStatic
    fun <T : Any> a(clazz: Class<T>): Lazy<T> = lazy { GlobalContext.get().get<T>(clazz.kotlin) }
}
