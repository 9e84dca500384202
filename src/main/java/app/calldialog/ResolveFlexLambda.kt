package app.calldialog

import com.norvivex.flex.DeviceState

/**
 * Resolves the [DeviceState] from the root Koin scope.
 *
 * Captured variables: koin
 */
internal class ResolveFlexLambda(private val koin: qr.KoinLookupComponent) : () -> DeviceState {

    /**
     * Looked up anew on every call, with no caching here.
     */
    override fun invoke(): DeviceState {
        return koin.getKoin().get(DeviceState::class, null, null)
    }
}
