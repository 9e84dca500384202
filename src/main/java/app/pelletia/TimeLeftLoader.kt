package app.pelletia

import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTimeLeftMessage
import mp.l_2
import qp.o_2

class TimeLeftLoader(
    private val repository: WelsaFenRepository2,
    private val id: Int
) : o_2<String, l_2<WelsaFenTimeLeftMessage>?> {
    /**
     * Passes the server message through unchanged. Yields null when the repository has no api.
     */
    override fun apply(token: String): l_2<WelsaFenTimeLeftMessage>? {
        return repository.api?.getTimeLeft(
            authorization = token,
            id = id
        )
    }
}
