/*
 * Routes HttpLoggingInterceptor output to CrashLog.debug under the fixed tag OkHttp.
 */
package network.interceptors

import app.log.CrashLog
import okhttp3.logging.HttpLoggingInterceptor

class OkHttpLogger : HttpLoggingInterceptor.Logger {
	private val tag = "OkHttp"

	override fun log(message: String) {
		CrashLog.debug(tag, message)
	}
}
