/*
 * Supplies a SecretWordCipher to Koin, obtained from AppProvider.getComponent rather than resolved
 * through the Koin scope.
 */
package app.di2

import app.connection2.AppProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import garrolin.SecretWordCipher

object ServiceLookupFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return AppProvider.getComponent(SecretWordCipher::class.java)
    }
}
