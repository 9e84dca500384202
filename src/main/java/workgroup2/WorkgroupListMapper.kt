/*
 * Converts team DTOs into Workgroup objects, one per item, keeping the input order.
 */
package workgroup2

import app.model.workgroup.WorkgroupDto
import workgroup.Workgroup
import java.util.Objects

class WorkgroupListMapper(private val owner: WorkgroupUseCase) :
    (List<WorkgroupDto>) -> List<Any?> {
    /** Each team as a workgroup: its id, name and members' user ids. */
    override fun invoke(items: List<WorkgroupDto>): List<Any?> {
        Objects.requireNonNull(owner)
        val list = ArrayList<Any?>(items.size)
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val item = Objects.requireNonNull(iterator.next())
            // A null name throws and missing members become an empty list. Each member number is
            // converted with toInt, so 5L becomes 5 and 7.9 becomes 7.
            list.add(Workgroup(item.id, item.name!!, item.members.orEmpty().map { (it as Number).toInt() }))
        }
        return list
    }
}
