/*
 * Keeps a user profile schema and a list of profiles as reactive streams and serves them to
 * readers. Each schema id from profileSchemaIdSubject starts a schema fetch, and updateSchema
 * publishes the result, or the empty placeholder, on schemaSubject. After every fetch response,
 * updateSchema rebuilds the profile pipeline that reacts to onlineUserIds. Readers observe
 * profilesSubject, either as the whole list or narrowed to one user. Each reader's request sits in
 * pendingRequests until its stream ends. Local inserts, replaces and deletes edit the current list
 * and republish it.
 */
package app.userprofile2

import android.content.res.Resources
import api.UserProfileApi
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfile
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchema
import com.norvivex.connectiongateway.retrofit.userprofile.dto.UserProfileSchemaResponse
import app.log.AppLogger
import app.log.SilentCrashHandler
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import userprofile.OfflineStatus
import userprofile.OnlineStatus
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class UserProfileRepository(
    private val userProfileRequests: UserProfileApi,
    private val onlineUserIds: lq.a_2<Set<Int>>,
    private val resources: Resources,
    profileSchemaIdSubject: lq.a_2<Int>
) : UserProfileDataSource {

    val schemaSubject: lq.a_2<UserProfileSchema> = lq.a_2.c(emptySchema)

    /**
     * Created with no list; upsertUserProfile and deleteUserProfile check f() before reading the
     * current list with d().
     */
    val profilesSubject: lq.a_2<List<UserProfile>> = lq.a_2()
    /**
     * getUserProfile treats a user as tracked only when the id is in this set; a concurrent key
     * set, so reads and writes from different threads need no lock.
     */
    val pendingUserIds: MutableSet<Int> = ConcurrentHashMap.newKeySet<Int>()
    /**
     * A queue, so an equal request can be held more than once; each finishing stream removes just
     * one equal entry.
     */
    val pendingRequests: MutableCollection<RequestType> = ConcurrentLinkedQueue<RequestType>()

    /**
     * Handle to the running profile pipeline; updateUserProfiles disposes it before building the
     * next, so at most one pipeline from this class stays subscribed.
     */
    private var profileSubscription: Disposable? = null
    /** The profile calls under the name the sync step reads them by. */
    val userProfileApi: UserProfileApi get() = userProfileRequests

    init {
        val setup = pp.a_2()
        AppLogger.verbose { "init" }
        // A schema id of -1 resets the schema to the empty placeholder.
        val filtered = profileSchemaIdSubject.filter {
            val valid = it != -1
            if (!valid) {
                schemaSubject.onNext(emptySchema)
            }
            valid
        }
        // switchMap drops a schema fetch still in flight once a newer id arrives; a failed fetch
        // becomes an unsuccessful response carrying the error message, so the stream keeps running
        // and updateSchema publishes the placeholder.
        val fetched = filtered.switchMap { schemaId ->
            userProfileRequests.getUserProfileSchema(schemaId)
                .onErrorReturn { ex -> UserProfileSchemaResponse(null, ex.message, false) }
        }.subscribeOn(kq.RxJavaSchedulers.c)
        uo.a_2.a(
            setup,
            fetched.subscribe(
                { updateSchema(it) },
                { error ->
                    SilentCrashHandler(error)
                    AppLogger.verbose { "updateSchema error: ${error.message}" }
                }
            )
        )
    }

    /**
     * Publishes the schema only when the response reports success and holds one, otherwise the
     * placeholder; either way the profile pipeline is rebuilt afterwards.
     */
    private fun updateSchema(setup: UserProfileSchemaResponse) {
        val schema = setup.schema
        AppLogger.warning { "updateSchema: success=" + setup.success + " message=" + setup.message + " data=" + schema }
        if (setup.success && schema != null) {
            schemaSubject.onNext(schema)
        } else {
            AppLogger.verbose { "Error updating user schema: " + setup.message }
            schemaSubject.onNext(emptySchema)
        }
        updateUserProfiles()
    }

    private fun updateUserProfiles() {
        AppLogger.warning { "updateUserProfiles hasObservers=" + profilesSubject.e() }

        // Disposing first keeps repeated schema responses from stacking parallel pipelines on
        // onlineUserIds.
        profileSubscription?.dispose()

        // distinctUntilChanged follows the first two steps, so the same set arriving twice in a
        // row never reaches the later filters; switchMap abandons a sync still running when a
        // newer set passes.
        profileSubscription = onlineUserIds
            .map(OnlineUserIdFilter(this)::invoke)
            .filter(NonEmptySetFilter::invoke)
            .distinctUntilChanged()
            .filter(ChangedSetFilter(this)::invoke)
            .filter(CurrentStateFilter(this)::invoke)
            .filter(AdapterCallbackFour(this)::invoke)
            .switchMap(UserProfileSync(this)::invoke)
            .subscribeOn(kq.RxJavaSchedulers.c)
            .subscribe(
                ProfilesResponseHandler(this)::invoke,
                { error ->
                    SilentCrashHandler(error)
                    AppLogger.verbose { "updateUserProfiles error: ${error.message}" }
                }
            )
    }

    override fun updateUserProfiles(
        userId: Int,
        conversationId: Int,
        profileData: Map<String, Any>
    ): Observable<UserProfile> {
        // Passes the server result on only when it reports success and carries a profile;
        // otherwise the thrown exception reaches the subscriber as an error with the server
        // message. The local list is not changed here.
        return userProfileRequests.updateUserProfiles(userId, conversationId, profileData).map { response ->
            val userProfile = response.userProfile
            if (!response.success || userProfile == null) {
                throw Exception("Error updating user profile: " + response.message)
            }
            userProfile
        }
    }

    override fun getUserProfiles(): Observable<List<UserProfile>> {
        // Evaluated when the method is called, not at subscription, so a later subscriber acts on
        // the state from the moment of the call.
        val updateNeeded = !profilesSubject.e()
        AppLogger.warning { "getUserProfiles: updateNeeded=$updateNeeded" }
        // Recorded at call time and removed in doFinally when the stream terminates or is
        // disposed; AllRequest is a single object, so any recorded copy matches.
        pendingRequests.add(RequestType.AllRequest)
        return profilesSubject.distinctUntilChanged()
            .doOnSubscribe {
                if (updateNeeded) { updateUserProfiles() }
            }
            .doFinally { pendingRequests.remove(RequestType.AllRequest) }
    }

    override fun insertUserProfile(userProfile: UserProfile) {
        upsertUserProfile(userProfile)
    }

    override fun deleteUserProfile(userId: Int, serverId: Int) {
        if (profilesSubject.f()) {
            val profiles: List<UserProfile> = profilesSubject.d()!!
            // Republishes only if some profile matches both userId and serverId, so deleting an
            // absent pair emits nothing. Example: with (1,10) and (1,20) present, deleting (1,10)
            // posts a list holding only (1,20).
            val had = profiles.any { it.userId == userId && it.serverId == serverId }
            if (had) {
                val newValue: List<UserProfile> = profilesSubject.d()!!
                    .filter { it.userId != userId || it.serverId != serverId }
                AppLogger.warning { "onUserProfileDelete: removing deleted profile, posting new profiles: $newValue" }
                profilesSubject.onNext(newValue)
            }
        }
    }

    override fun getSchema(): Observable<UserProfileSchema> {
        return schemaSubject.distinctUntilChanged()
    }

    override fun getUserProfile(userId: Int, serverId: Int): Observable<UserProfile> {
        val updateNeeded = !profilesSubject.e()
        AppLogger.warning { "getUserProfile: updateNeeded=$updateNeeded userId=$userId, serverId=$serverId" }
        val requestType: RequestType = RequestType.UserRequest(userId)
        pendingRequests.add(requestType)
        // Each new list becomes one profile for this user. Example: for userId 7 and serverId 3,
        // with 7 tracked and a real schema, a list containing (7,3) yields that entry, while a
        // list without it yields the status profile.
        return profilesSubject.flatMap { profiles ->
            // Untracked users and a missing schema yield a placeholder profile holding only a status entry.
            if (!pendingUserIds.contains(userId)) {
                // An untracked user gets the offline status title, as createStatusProfile does.
                val statusText = resources.getString(OfflineStatus.titleResId)
                val statusMap: Map<String, String> = mapOf("Status" to statusText)
                Observable.just(UserProfile(userId = userId, serverId = serverId, scoringSchema = statusMap))
            } else if (schemaSubject.d() != emptySchema) {
                val matching = profiles.filter { it.userId == userId && it.serverId == serverId }
                if (matching.isNotEmpty()) {
                    Observable.just(matching.first())
                } else {
                    Observable.just(createStatusProfile(userId, serverId))
                }
            } else {
                Observable.just(createStatusProfile(userId, serverId))
            }
        }.distinctUntilChanged()
            .doOnSubscribe {
                if (updateNeeded) {
                    updateUserProfiles()
                }
            }
            .doFinally {
                // A fresh UserRequest finds the recorded one because equality and hash depend on
                // userId alone.
                pendingRequests.remove(RequestType.UserRequest(userId))
            }
    }

    override fun replaceUserProfile(userProfile: UserProfile) {
        upsertUserProfile(userProfile)
    }

    /**
     * Matches on id rather than on userId and serverId; the old entry is removed and the new one
     * appended, so an updated profile moves to the end. A copy is edited and published, leaving
     * the list already emitted unchanged.
     */
    private fun upsertUserProfile(userProfile: UserProfile) {
        if (profilesSubject.f()) {
            val profiles = profilesSubject.d()!!.toMutableList()
            val existingProfile = profiles.firstOrNull { it.id == userProfile.id }
            if (existingProfile != null) {
                profiles.remove(existingProfile)
            }
            profiles.add(userProfile)
            profilesSubject.onNext(profiles)
        } else {
            profilesSubject.onNext(listOf(userProfile))
        }
    }

    /**
     * Builds a JSON filter over user_id. Example: the set {3, 5} gives
     * [{"field":"user_id","in":[3,5]}], and an empty set gives an empty "in" array. Ids follow the
     * set's iteration order.
     */
    internal fun buildUserIdsFilter(userIds: Set<Int>): String
        = buildString {

            append('[')
            append('{')
            append("\"field\":\"user_id\",\"in\":[")
            append(userIds.joinToString(","))
            append(']')
            append('}')
            append(']')
        }

    /**
     * Fallback profile for a user with no known entry: a single Status field holding the offline
     * title read from resources.
     */
    private fun createStatusProfile(id: Int, ident: Int): UserProfile {
        val statusText = resources.getString(OfflineStatus.titleResId)
        val statusMap: Map<String, String> = mapOf( "Status" to statusText)
        return UserProfile(
            userId = id,
            serverId = ident,
            scoringSchema = statusMap
        )
    }

    /**
     * Tags for pendingRequests. UserRequest defines equality by userId so that a new instance can
     * remove an earlier one; toString gives ALL or USER(id=n).
     */
    abstract class RequestType {
        object AllRequest : RequestType() {
            override fun toString(): String {
                return "ALL"
            }
        }

        class UserRequest(val userId: Int) : RequestType() {
            override fun toString(): String {
                return "USER(id=$userId)"
            }

            override fun equals(other: Any?): Boolean {
                val test = this === other
                if (test) {
                    return true
                }
                if (other !is UserRequest) {
                    return false
                }
                return userId == other.userId
            }

            override fun hashCode(): Int {
                return userId
            }
        }
    }

    companion object {
        // Placeholder schema used while no valid schema is available.
        val emptySchema: UserProfileSchema = UserProfileSchema(
            scoringSchema = emptyMap<String, String>()
        )
    }
}
