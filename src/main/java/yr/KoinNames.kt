// Koin's scope names (package org.koin.core.scope), handed on to Koin 3.5.
package yr

typealias Scope = org.koin.core.scope.Scope
typealias KoinScopeComponent = org.koin.core.component.KoinScopeComponent

/** The root scope's qualifier. */
object RootScope {
    @JvmField val d: org.koin.core.qualifier.Qualifier = org.koin.core.qualifier.named("_root_")
}
