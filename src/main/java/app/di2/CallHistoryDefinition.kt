/*
 * Assembles a ShortcutCreatorImpl from scope-resolved repositories and stores plus a set of
 * feature helpers. Most helpers are built directly from a feature class. Two are fetched from the
 * scope as FeatureHelperContract instances, told apart by the parameters that FeatureLookup and
 * ServiceProviderLookup supply.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.chat7.ChatFeature
import app.channel.PlaylistView
import app.communication.preset.ShortcutCreatorImpl
import app.communication.preset.ShortcutRepository
import app.feature.FeatureHelper
import app.feature.FeatureHelperContract
import app.calrovel.actions.CalroVelPresenter
import app.bridevel.BrideVelFeature
import app.jaltevik.sync.RemoteConfigSync
import app.signaling.logs.CallEventListener
import app.videostreams.presenter.VideoStreamsActionProvider
import app.contacts.ContactStore

/**
 * Factory for [ShortcutCreatorImpl].
 */
internal object CallHistoryDefinition : (Scope, ParametersHolder) -> ShortcutCreatorImpl {
    /**
     * Argument order must match the ShortcutCreatorImpl constructor. The two FeatureHelperContract
     * lookups share a type, so swapping FeatureLookup and ServiceProviderLookup would still
     * compile but hand each slot the other helper.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ShortcutCreatorImpl =
        ShortcutCreatorImpl(
            scope.get<ShortcutRepository>(),
            scope.get<ContactStore>(),
            scope.get<PlaylistView>(),
            FeatureHelper(CallEventListener::class.java),
            FeatureHelper(CalroVelPresenter::class.java),
            FeatureHelper(BrideVelFeature::class.java),
            scope.get<FeatureHelperContract<*>>(null, FeatureLookup),
            scope.get<FeatureHelperContract<*>>(null, ServiceProviderLookup),
            FeatureHelper(VideoStreamsActionProvider::class.java),
            FeatureHelper(ChatFeature::class.java),
            scope.get<RemoteConfigSync>()
        )
}
