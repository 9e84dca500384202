/*
 * Turns a FragmentEvent into an Observable that pairs the repository's schema and user-profile
 * streams through a UserRoleMapping built on the event's model.
 */
package unnamed

import io.reactivex.Observable
import repository.UserProfileRepository
import app.userprofile.FragmentEvent
import app.userprofile.UserProfilesModel
import app.userprofile.UserRoleMapping

object UserRoleStreamMapper: (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        val model: UserProfilesModel = (p1 as FragmentEvent).profilesModel
        val repository: UserProfileRepository = model.profileRepository
        // combineLatest emits only after both sources have emitted at least once, then again on
        // each later emission of either source.
        return Observable.combineLatest(repository.getSchema(), repository.getUserProfiles(), io.reactivex.functions.BiFunction(UserRoleMapping(model)))
    }
}
