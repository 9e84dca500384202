package taskview

import app.data.CustomField
import app.taskmanager2.TaskManagerAdapter

/**
 * The issue details screen's presenter, held by the task manager feature while it is attached:
 * it lays out the issue's custom fields and tells the shown screen what happened to its files.
 */
class IssueDetailsPresenter(private val feature: TaskManagerAdapter) {

    var view: IssueView? = null
        private set

    fun attachView(view: IssueView) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    /**
     * The fields the form shows: one for each custom field the tracker defines, in its order, with
     * the issue's value where the issue has one; then the issue's fields the tracker does not define.
     */
    fun prepareCustomFields(fields: Collection<CustomField>): List<CustomField> {
        val definitions = feature.taskService?.enabledCustomFields ?: return fields.toList()
        val byId = fields.associateBy { it._id }
        val defined = definitions.map { definition ->
            byId[definition._id] ?: CustomField(definition._id, definition._name, null)
        }
        val definedIds = definitions.map { it._id }.toSet()
        return defined + fields.filter { it._id !in definedIds }
    }

    fun showMessage(resId: Int) {
        view?.showMessage(resId)
    }
}
