package app.calterix

import mp.Observable2

interface MapConfigProvider {
	/**
	 * Consumers receive the config as CalterixMapConfig emissions on this stream.
	 */
	fun observeConfig(): Observable2<CalterixMapConfig>
	fun clear()
}
