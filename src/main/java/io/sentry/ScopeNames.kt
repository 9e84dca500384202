// Sentry's scope callbacks and holders (io.sentry) with the short members the files call, handed on to Sentry 7.14.
package io.sentry

/** Scope's callbacks. */
object ScopeCallbacks {
    /** Scope.IWithTransaction, implemented as `a`; a scope without a transaction makes no call. */
    fun interface WithTransaction : Scope.IWithTransaction {
        fun a(transaction: ITransaction)
        override fun accept(transaction: ITransaction?) {
            if (transaction != null) a(transaction)
        }
    }
}

/** Holds the options (`a`) whose shutdown timeout a closing executor waits for. */
class OptionsHolder(@JvmField val a: SentryOptions)
