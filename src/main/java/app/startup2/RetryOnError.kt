/*
 * Handles an error from the last-version request: it logs the error, marks the view model as
 * loading, and then either fails or retries.
 */
package app.startup2

import app.log.AppLogger
import app.update.VersionManager
import app.util.RetryUtil
import io.reactivex.Observable
import retrofit2.HttpException

class RetryOnError(
    private val viewModel: MainViewModel,
    private val pairSupplier: VersionManager
) : (Throwable) -> Observable<Pair<Boolean, String?>> {

    override fun invoke(error: Throwable): Observable<Pair<Boolean, String?>> {
        AppLogger.verbose(GetLastVersionErrorLog(error))
        viewModel.loading.postValue(true)

        // HTTP 404 and any 5xx status fail at once with the same error; other errors, including
        // non-HTTP ones, run getLastVersion again by passing it to RetryUtil.retry with 5 and 400.
        return if (
            error is HttpException && (
                error.code() == 404 ||
                error.code() in 500..599
            )
        ) Observable.error(error)
        else RetryUtil.retry(
            pairSupplier.getLastVersion(),
            5,
            400,
            kq.RxJavaSchedulers.b
        )
    }
}
