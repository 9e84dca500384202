package app.pelletia

import mp.l_2
import qp.o_2

class WelsaFenLoader(
    private val repository: WelsaFenRepository2,
    private val tourId: Int
) : o_2<String, l_2<WelsaFen>?> {
    /**
     * Yields null when the repository has no api. WelsaFenResponseMapper turns a failed response,
     * or one without a tour, into an error.
     */
    override fun apply(token: String): l_2<WelsaFen>? {
        return repository.api?.getWelsaFen(
            authorization = token,
            id = tourId
        )?.switchMap(WelsaFenRepository2.WelsaFenResponseMapper)
    }
}
