/*
 * Exposes a Koin instance; KoinLocator reads it from Koin's global context.
 */
package koin

import app.statusmessages.KoinInstance
import org.koin.core.context.GlobalContext

interface KoinAccessor {

	val koin: KoinInstance

	object KoinLocator {
		@JvmStatic
		fun getKoinInstance(): KoinInstance = GlobalContext.get()
	}

}
