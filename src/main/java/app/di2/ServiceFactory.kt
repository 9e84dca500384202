/*
 * Returns a new ContactRepository on each invocation, built with no dependencies; unlike its
 * neighbours this object is public, not internal.
 */
package app.di2

import app.startup2.ContactRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `factory` definition for [ContactRepository].
 */
object ServiceFactory : Function2<Scope, ParametersHolder, ContactRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): ContactRepository = ContactRepository()
}
