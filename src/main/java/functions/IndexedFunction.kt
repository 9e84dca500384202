package functions

import app.adapters.ValviRoGatewayRepository
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import retrofit2.Response

/**
 * A token-taking call of the gateway repository as an Rx function; kind 8 (the only one the
 * gateway component builds) is the lone-worker connect, which opens the gateway session.
 */
class IndexedFunction(
    private val repository: ValviRoGatewayRepository,
    private val kind: Int,
) : Function<String, ObservableSource<Response<Void>>> {
    override fun apply(token: String): ObservableSource<Response<Void>> = when (kind) {
        8 -> repository.lwpDispatcherService.connect(token)
        else -> throw IllegalArgumentException("No gateway call of kind $kind")
    }
}
