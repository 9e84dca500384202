package app.calterix

import io.reactivex.Observable

interface MapConfigProvider {
	/**
	 * Consumers receive the config as CalterixMapConfig emissions on this stream.
	 */
	fun observeConfig(): Observable<CalterixMapConfig>
	fun clear()
}
