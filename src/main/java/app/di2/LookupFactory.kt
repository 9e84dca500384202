/*
 * Supplies a FileTransferApi to Koin, obtained from AppProvider.getComponent instead of from the
 * Koin scope.
 */
package app.di2

import app.connection2.AppProvider
import filetransfer.FileTransferApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LookupFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return AppProvider.getComponent(FileTransferApi::class.java)
    }
}
