package app.beacon7

import mp.l_2

/**
 * Ignores the throwable and always returns l_2.empty() instead.
 */
object EmptyErrorHandler : (Throwable) -> l_2<Any> {

    override fun invoke(throwable: Throwable): l_2<Any> {
        return l_2.empty()
    }
}
