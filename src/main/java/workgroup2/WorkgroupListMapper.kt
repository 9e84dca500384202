package workgroup2

import app.model.workgroup.WorkgroupDto
import java.util.Objects

class WorkgroupListMapper(private val owner: WorkgroupUseCase) :
    (List<WorkgroupDto>) -> List<Any?> {
    /**
     * Empty input yields the empty list; any item makes this throw NullPointerException before
     * returning.
     */
    override fun invoke(items: List<WorkgroupDto>): List<Any?> {
        Objects.requireNonNull(owner)
        // Capacity matches the input size.
        val list = ArrayList<Any?>(items.size)
        val iterator = items.iterator()
        if (iterator.hasNext()) {
            Objects.requireNonNull(iterator.next() as WorkgroupDto)
            // the workgroup name is never set, so mapping any item fails its non-null check
            throw NullPointerException("name")
        }
        return list
    }
}
