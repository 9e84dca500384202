/*
 * Abstracts loading the team list as a stream of lists whose workgroup entries may be null.
 */
package restapi

import io.reactivex.Observable
import app.model.workgroup.WorkgroupDto

interface TeamListApi {
    fun loadTeams(): Observable<List<WorkgroupDto?>>
}
