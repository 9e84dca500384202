/*
 * Builds a BestBeaconSourceImpl from the ScannerProvider and a stream derived from the
 * ContactStore's observed contacts.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import scanner.provider.BestBeaconSourceImpl
import scanner.provider.ScannerProvider
import app.contacts.ContactStore
import app.events.StateFunctionMapper
import app.model.User2
import com.norvivex.flex.FlexConfig

/**
 * Single definition for [BestBeaconSourceImpl], fed with the distinct values
 * mapped from the observed contacts.
 */
internal object UserStateDefinition : (Scope, ParametersHolder) -> BestBeaconSourceImpl {
    /**
     * Each emitted User2 passes through a StateFunctionMapper built from ItemKeyMapper and cast to
     * an RxJava Function producing FlexConfig.BeaconFilter. distinctUntilChanged drops any filter
     * equal to the previous one, so consecutive duplicates never reach the beacon source.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): BestBeaconSourceImpl =
        BestBeaconSourceImpl(
            scope.get<ScannerProvider>(),
            scope.get<ContactStore>()
                .observeContacts()
                .map(StateFunctionMapper(ItemKeyMapper, 2) as io.reactivex.functions.Function<User2, FlexConfig.BeaconFilter>)
                .distinctUntilChanged()
        )
}
