/*
 * For a given LwpTestFabric, switchMaps the owner's managerObservable, then maps each item with
 * the fabric's checkpoint for the owner.
 */
package app.profilestate

import app.lwp.handlers.LwpTestFabric
import io.reactivex.Observable

class RoleStateMapper(private val owner : SensorCheckPresenter) : (LwpTestFabric) -> Observable<Any?>{
    override fun invoke(lwpTestFabric: LwpTestFabric): Observable<Any?> {
        return this.owner.managerObservable.switchMap(firstManagerSingle).map<Any?>(lwpTestFabric.checkpoint(this.owner))
    }
}
