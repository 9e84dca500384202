/*
 * Builds an EmergencyViewModel from two positional parameters, three streams derived from the
 * EmergencyController feature, and four collaborators. Each stream starts from its own
 * observeFeature() call and maps every emitted controller to event lists, a finished flag or a
 * Boolean callback. Contact store and call status repository come from the Koin scope; audio
 * control and connection manager come from AppProvider.app.
 */
package app.di2

import app.adapters.MappedResultFunction
import app.contacts.ContactStore
import app.emergency11.EmergencyController
import app.events.CollectionFunctionMapper
import app.events.MultiFunctionAdapter
import app.feature.FeatureHelper
import app.sound.AudioControl
import callstatus.CallStatusRepository
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import connection2.ConnectionManager
import io.reactivex.Observable
import io.reactivex.functions.Function
import emergency2.EmergencyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.connection2.AppProvider

/**
 * Koin `viewModel` definition for [EmergencyViewModel]; the parameters are the event id and the recovery flag.
 */
internal object EmergencyViewModelFactory2 : Function2<Scope, ParametersHolder, EmergencyViewModel> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): EmergencyViewModel {
        // Parameters are read by position: index 0 is the Long event id and index 1 the Boolean
        // recovery flag.
        val eventDataId = params.elementAt<Long>(0, Long::class)
        val fromRecovery = params.elementAt<Boolean>(1, Boolean::class)
        val featureHelper = FeatureHelper(EmergencyController::class.java)
        val incomingEmergencyEvents = featureHelper.observeFeature()
            .switchMap(MappedResultFunction(EmergencyEventsMapper, 2) as Function<EmergencyController, Observable<List<EmergencyEventData>>>)
        val emergencyFinished = featureHelper.observeFeature()
            .switchMap(CollectionFunctionMapper(EmergencyFinishedMapper, 1) as Function<EmergencyController, Observable<Boolean>>)
        val activityStarted = featureHelper.observeFeature()
            .map(MultiFunctionAdapter(EmergencyActivityMapper, 0)) as Observable<(Boolean) -> Unit>
        val contactStore = scope.get<ContactStore>(ContactStore::class, null, null)
        // The !! throws a NullPointerException if AppProvider.app is not set when this view model
        // is built.
        val audioControl = AppProvider.app!!.get(AudioControl::class.java)
        val connectionManager = AppProvider.app!!.get(ConnectionManager::class.java)
        val callStatusRepository = scope.get<CallStatusRepository>(CallStatusRepository::class, null, null)
        return EmergencyViewModel(
            incomingEmergencyEvents, emergencyFinished, activityStarted,
            contactStore, audioControl, connectionManager, callStatusRepository,
            eventDataId, fromRecovery,
        )
    }
}
