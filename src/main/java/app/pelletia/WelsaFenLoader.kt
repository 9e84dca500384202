package app.pelletia

import io.reactivex.Observable
import io.reactivex.functions.Function

class WelsaFenLoader(
    private val repository: WelsaFenRepository2,
    private val tourId: Int
) : Function<String, Observable<WelsaFen>?> {
    /**
     * Yields null when the repository has no api. WelsaFenResponseMapper turns a failed response,
     * or one without a tour, into an error.
     */
    override fun apply(token: String): Observable<WelsaFen>? {
        return repository.api?.getWelsaFen(
            authorization = token,
            id = tourId
        )?.switchMap(WelsaFenRepository2.WelsaFenResponseMapper)
    }
}
