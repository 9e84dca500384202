/*
 * Builds a BluetoothManager from the scope's Android context and the CallStateMachine resolved
 * from that same scope.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.call6.CallStateMachine
import com.norvivex.flex.service.bluetooth.BluetoothManager
import org.koin.android.ext.koin.androidContext

/**
 * Single definition for [BluetoothManager].
 */
internal object BluetoothManagerDefinition : (Scope, ParametersHolder) -> BluetoothManager {
    /**
     * The params argument is not read; both dependencies come only from the scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): BluetoothManager =
        BluetoothManager(scope.androidContext(), scope.get<CallStateMachine>())
}
