package unnamed

import app.entries.RoleCombiner
import repository.UserProfileRepository
import app.userprofile.FragmentEvent
import app.userprofile.UserProfilesModel
import app.userprofile.UserRoleMapping

object UserRoleStreamMapper: (Any?) -> Any {
    /**
     * The input must be a FragmentEvent. Schema and profiles both come from its model's
     * repository.
     */
    override fun invoke(p1: Any?): Any {
        val model: UserProfilesModel = (p1 as FragmentEvent).profilesModel
        val repository: UserProfileRepository = model.userProfileRepo
        return mp.l_2.combineLatest(repository.schema, model.userProfileRepo.userProfiles, RoleCombiner(UserRoleMapping(model)))
    }
}
