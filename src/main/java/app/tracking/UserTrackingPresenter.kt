/*
 * Tracks other users' positions and decides how each should be shown. A concurrent map of tracked
 * users by id is filled and refreshed by the handler classes in this package; contact-store
 * callbacks update or drop entries, and every report goes to the TrackingListener with a status
 * from resolveStatus. A GPS-state listener counts bad readings to report signal loss. The
 * presenter registers itself with AppProvider as soon as it is built.
 */
package app.tracking

import app.contacts.selected
import android.location.Location
import app.contacts.ContactSettings
import app.contacts.ContactStore
import app.emergency9.EmergencyApi
import app.location.LocationStateSink
import app.model.User2
import app.model.isGpsSendForbidden
import app.model.slTimeRaw
import app.core.LifecyclePresenter
import io.reactivex.Observable
import position.PositionRepository
import app.connection2.AppProvider
import qr.KoinLookupComponent
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class UserTrackingPresenter(
    mUserPresenterListener: TrackingListener,
    val positionsRepo: PositionRepository,
) : LifecyclePresenter(), ContactSettings, KoinLookupComponent {

    /**
     * Hidden means not shown; LastKnown is a fix older than the SL window but under the hard
     * threshold; Normal is a recent fix, or no fix at all.
     */
    enum class PositionStatus { Normal, LastKnown, Hidden }

    /**
     * Volatile, so a change from another thread is seen by the next resolveStatus call; when true,
     * it can hide users whose channel differs from the selected user's.
     */
    @Volatile
    var sameAreaCheck: Boolean = false
    var listener: TrackingListener = mUserPresenterListener
    /**
     * Looked up once at construction; AppProvider.app must already be set, or construction throws.
     */
    val userRepo: ContactStore? = AppProvider.app!!.get(ContactStore::class.java)

    /**
     * Holds only users added by position pushes or emergency events; onUserUpdate ignores users
     * not in it.
     */
    var usersById = ConcurrentHashMap<Int, User2>()

    /**
     * Resolved through Koin on first access only, with synchronized initialisation.
     */
    val backendLazy: Lazy<EmergencyApi> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(
            EmergencyApi::class,
            null,
            null
        )
    }

    /**
     * Emits an increasing Long every 5 seconds, but only after something subscribes.
     */
    var tickInterval: Observable<Long> = Observable.interval(5, TimeUnit.SECONDS)

    // Consecutive bad GPS states; two in a row report a lost signal.
    var staleTickCount: Int = 0

    val sensorListener = object : LocationStateSink {
        override fun onLocationUpdate(location: Location) {

        }

        override fun onInnerLocationUpdate(location: Location) {
        }

        override fun onGpsLocationStateUpdate(isOk: Boolean) {
            // Past 100 the counter restarts at 1, which still counts as one bad reading, so the
            // next bad state reports loss.
            if (staleTickCount > 100) staleTickCount = 1
            if (isOk) {
                staleTickCount = 0
            } else if (++staleTickCount >= 2) {
                listener.onSignalLost()
            }
            // The selected user is re-reported on every GPS state change, good or bad.
            val selected = userRepo?.selected ?: return
            listener.onCurrentUserChanged(selected, resolveStatus(selected))
        }

        override fun onIndoorStateChanged(state: Boolean) {
        }

        override fun onTimeUpdate(timeMs: Long) {
        }
    }

    init {
        AppProvider.registerObserver(this)
    }

    override fun onCurrentUserUpdate() {
        val selected =
            userRepo?.selected ?: return
        listener.onCurrentUserChanged(selected, resolveStatus(selected))
    }

    override fun onListUpdated() {
    }

    override fun onUserAdd(currentUser: User2) {
    }

    /**
     * Notifies only when the id was actually tracked, so a second removal of the same user reports
     * nothing.
     */
    override fun onUserRemove(user: User2?) {
        if (user != null && usersById.remove(user.id) != null) {
            listener.onUserRemoved(user, resolveStatus(user))
        }
    }

    override fun onUserUpdate(user: User2) {
        // Users not already tracked are ignored.
        if (!usersById.containsKey(user.id)) return
        val location = usersById[user.id]?.location

        // The tracked copy's location, when set, replaces the incoming user's, so the pushed
        // position survives a contact update.
        if (location != null) user.location = location

        usersById[user.id] = user
        listener.onUserUpdated(user, resolveStatus(user))
    }

    /**
     * Hard timeout in ms. Example: SL "30" gives 30000 + 40000 + 120000 = 190000 ms.
     */
    fun staleThresholdMillis(u: User2): Long {
        var slMs: Long = 0
        try {
            val s = u.slTimeRaw
            // Any exception from the conversion is swallowed, leaving SL at 0 and the threshold at
            // 160000 ms.
            if (s != null) slMs = s.toInt() * 1000L
        } catch (e: Exception) {
        }
        return slMs + 40000L + (2 * 60000L) // SL + 40s + 2min
    }

    /**
     * Checks visibility first, then age. A user reaches the age checks only if it is not excluded,
     * is active, and isVisibleTo(currentUser) is false, and then only if its channel is urgent, or
     * GPS sending isn't forbidden and sameAreaCheck is off or the channels match.
     */
    fun resolveStatus(user: User2): PositionStatus {
        var hide = false

        // The current user comes from AppProvider's ContactStore here, while the channel check
        // uses userRepo.
        val currentUser = AppProvider.getComponent(ContactStore::class.java)?.selected

        if (user.excluded) {
            hide = true
        } else {
            if (user.active && !user.isVisibleTo(currentUser)) {
                // An urgent channel overrides both the GPS-forbidden check and the channel check.
                if (user.channel?.urgent == true) {
                    hide = false
                }
                else if (user.isGpsSendForbidden) {
                    hide = true
                }
                // Optionally hide users outside the selected user's channel
                else if (sameAreaCheck) {
                    if (userRepo?.selected?.channel != user.channel) {
                        hide = true
                    }
                }
            } else {
                hide = true
            }
        }

        if (hide) {
            return PositionStatus.Hidden
        }

        val loc = user.location
        var status: PositionStatus = PositionStatus.Normal
        if (loc != null) {
            val ts = loc.time
            val ageMs = System.currentTimeMillis() - ts

            // Hard timeout: 40s + SL*1000 + 2min -> Hidden
            val thresholdMs = staleThresholdMillis(user)

            // Example with no SL: a 30 s old fix stays Normal, a 50 s old one is LastKnown (at
            // least 40 s), and a 170 s old one is Hidden (at least 160 s).
            if (ageMs >= thresholdMs) {
                status = PositionStatus.Hidden
            } else {
                // Parsed the same way as in staleThresholdMillis, so both windows use the same SL
                // value.
                var slMs: Long = 0
                try {
                    val s = user.slTimeRaw
                    if (s != null) slMs = s.toInt() * 1000L
                } catch (e: Exception) {
                }
                // SL timeout: 40s + SL*1000 -> LastKnown
                if (ageMs >= slMs + 40000L) {
                    status = PositionStatus.LastKnown
                }
            }
        }

        return status
    }

}
