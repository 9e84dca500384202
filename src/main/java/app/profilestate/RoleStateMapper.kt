package app.profilestate

import app.lwp.handlers.LwpTestFabric
import mp.l_2

/**
 * Each fabric gets the owner's manager stream, mapped through a Checkpoint bound to it.
 */
class RoleStateMapper(private val owner : SensorCheckPresenter) : (LwpTestFabric) -> l_2<Any?>{
    override fun invoke(lwpTestFabric: LwpTestFabric): l_2<Any?> {
        return this.owner.managerObservable.switchMap(firstManagerSingle).map<Any?>(lwpTestFabric.checkpoint(this.owner))
    }
}
