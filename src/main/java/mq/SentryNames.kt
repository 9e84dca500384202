// Sentry's entry points and callbacks (package io.sentry) with the short members the files call, handed on to Sentry 7.14.
package mq

import io.sentry.IScope
import io.sentry.Sentry
import io.sentry.SentryOptions

/** ScopeCallback, implemented as `c`. */
fun interface ScopeCallback : io.sentry.ScopeCallback {
    fun c(scope: IScope)
    override fun run(scope: IScope) = c(scope)
}

/** Sentry's static entry, and its options callback implemented as `c`. */
object SentryEntry {
    @JvmStatic fun b(): io.sentry.IHub = Sentry.getCurrentHub()

    fun interface OptionsConfiguration<T : SentryOptions> : Sentry.OptionsConfiguration<T> {
        fun c(options: T)
        override fun configure(options: T) = c(options)
    }
}
