package app.di2

import app.contacts.ContactStore
import app.dialer.DialerRepository
import app.dialer.source.DialerPolicy
import app.dialer.source.DialerSource
import app.mute.control.MuteManager
import app.mute.state.MuteRepository
import app.mute.state.MuteStateListener
import com.norvivex.flex.mappers.LorvaTecConfigMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// ModuleBlockC0's definitions that no file holds under another name (the mute repository, state
// listener and channel listening ones are DialerServiceFactory, ListeningStateUpdaterFactory and
// MultiListeningManagerFactory).

internal object LorvaTecConfigMapperDefinition : (Scope, ParametersHolder) -> LorvaTecConfigMapper {
    override fun invoke(scope: Scope, params: ParametersHolder): LorvaTecConfigMapper = LorvaTecConfigMapper()
}

internal object DialerRepositoryDefinition : (Scope, ParametersHolder) -> DialerRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): DialerRepository = DialerRepository()
}

internal object DialerSourceDefinition : (Scope, ParametersHolder) -> DialerSource {
    override fun invoke(scope: Scope, params: ParametersHolder): DialerSource = DialerSource()
}

internal object DialerPolicyDefinition : (Scope, ParametersHolder) -> DialerPolicy {
    override fun invoke(scope: Scope, params: ParametersHolder): DialerPolicy = DialerPolicy()
}

/** The mute feature's controller (MuteActionProvider gets it) over the shared mute repository and state listener. */
internal object MuteControllerDefinition : (Scope, ParametersHolder) -> MuteManager {
    override fun invoke(scope: Scope, params: ParametersHolder): MuteManager =
        MuteManager(scope.get<ContactStore>(), scope.get<MuteRepository>(), scope.get<MuteStateListener>())
}
