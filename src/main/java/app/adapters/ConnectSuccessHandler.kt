/*
 * Ignores the response, even null, and logs ConnectSuccessMessage at verbose level.
 */
package app.adapters

import app.log.AppLogger
import retrofit2.Response

object ConnectSuccessHandler : Function1<Response<*>?, Unit> {
    override fun invoke(response: Response<*>?) {
        AppLogger.verbose(ConnectSuccessMessage)
    }
}
