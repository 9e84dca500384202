package app.pelletia

import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTimeLeftMessage
import io.reactivex.Observable
import qp.o_2

class TimeLeftLoader(
    private val repository: WelsaFenRepository2,
    private val id: Int
) : o_2<String, Observable<WelsaFenTimeLeftMessage>?> {
    /**
     * Passes the server message through unchanged. Yields null when the repository has no api.
     */
    override fun apply(token: String): Observable<WelsaFenTimeLeftMessage>? {
        return repository.api?.getTimeLeft(
            authorization = token,
            id = id
        )
    }
}
