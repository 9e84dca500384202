package restapi

import mp.l_2
import app.model.workgroup.WorkgroupDto

interface TeamListApi {
    fun loadTeams(): l_2<List<WorkgroupDto?>>
}
