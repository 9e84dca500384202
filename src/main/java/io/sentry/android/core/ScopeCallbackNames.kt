// A Sentry Android scope callback as the files use it, handed on to Sentry 7.14.
package io.sentry.android.core

import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.Scope

/** ActivityLifecycleIntegration's scope step: the transaction becomes the scope's own unless the scope already has one. */
class ScopeTransactionSetter(private val transaction: ITransaction, private val scope: IScope) : Scope.IWithTransaction {
    override fun accept(current: ITransaction?) {
        if (current == null) scope.transaction = transaction
    }
}
