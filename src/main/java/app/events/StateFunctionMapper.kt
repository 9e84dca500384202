/*
 * Adapts either a one-argument function or a zone source to the RxJava Function interface,
 * choosing by caseId. Ids 0 to 11 call target with p0 and return its result after a type check for
 * that case. Any other id reads the last positions for the card number in p0 through the zone
 * source's api.
 */
package app.events

import app.call.state.WelsaFenPresenter
import app.di2.UserStateDefinition
import app.emergency9.EmergencyManager
import app.missedcalls.notifications.UserActionJournalManager
import app.userprofile2.UserProfileRepository
import zones.ZoneSource as ZoneRepository
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSse
import com.norvivex.flex.FlexConfig.BeaconFilter
import reactive.ObservableSource
import io.reactivex.functions.Function
import taskevents.TaskIssueChangedEvent

/**
 * target and caseId must agree. A function target with an id outside 0 to 11 fails the
 * ZoneRepository cast, and a zone source with an id from 0 to 11 fails the Function1 cast.
 */
class StateFunctionMapper(val target: Any, val caseId: Int) : Function<Any?, Any?> {

    override fun apply(p0: Any): Any? {
        return when (caseId) {
            0 -> (target as Function1<Any?, Any?>)(p0) as UserProfileSse?
            1 -> (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            2 -> {
                UserStateDefinition
                (target as Function1<Any?, Any?>)(p0) as BeaconFilter?
            }
            3 -> (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            4 -> (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            5 -> (target as Function1<Any?, Any?>)(p0) as Long?
            6 -> (target as Function1<Any?, Any?>)(p0) as Boolean?
            7 -> (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            8 -> {
                UserActionJournalManager.DEFAULT_VALUE
                (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            }
            9 -> {
                UserProfileRepository.Companion
                (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            }
            10 -> {
                WelsaFenPresenter.DEFAULT_INDEX
                (target as Function1<Any?, Any?>)(p0) as ObservableSource<*>?
            }
            11 -> {
                EmergencyManager.UpdateEventMapper
                (target as Function1<Any?, Any?>)(p0) as TaskIssueChangedEvent?
            }
            else -> {
                // ZoneRepository is an import alias for zones.ZoneSource, so this cast checks for
                // ZoneSource; a null api returns null without a request.
                val repo = target as ZoneRepository
                val cardNumber = p0 as String
                repo.api?.getLastPositions(cardNumber)
            }
        }
    }
}
