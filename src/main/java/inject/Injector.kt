package inject

import org.koin.core.context.GlobalContext

/** Lazy lookups in the app's Koin container for classes that are not Koin components. */
object Injector {
    /** Resolved on first use of the value, from the container FlexApplication started. */
    fun <T : Any> inject(type: Class<T>): Lazy<T> = lazy { GlobalContext.get().get<T>(type.kotlin) }
}
