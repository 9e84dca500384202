// Sentry callbacks with the short members the files call, handed on to Sentry 7.14.
package io.sentry

/** SentryOptions' before-send callback, implemented as `a`. */
object OptionsCallbacks {
    fun interface BeforeSend : SentryOptions.BeforeSendCallback {
        fun a(event: SentryEvent, hint: Hint): SentryEvent?
        override fun execute(event: SentryEvent, hint: Hint): SentryEvent? = a(event, hint)
    }
}
