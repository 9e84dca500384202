/*
 * RxJava Function that the repository passes to tokenStore.switchMap. Each token it receives
 * becomes a getTimeLeft call for the fixed tour id, or null when api is null.
 */
package app.pelletia

import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTimeLeftMessage
import io.reactivex.Observable
import io.reactivex.functions.Function

class TimeLeftLoader(
    private val repository: WelsaFenRepository2,
    private val id: Int
) : Function<String, Observable<WelsaFenTimeLeftMessage>?> {
    override fun apply(token: String): Observable<WelsaFenTimeLeftMessage>? {
        return repository.api?.getTimeLeft(
            authorization = token,
            id = id
        )
    }
}
