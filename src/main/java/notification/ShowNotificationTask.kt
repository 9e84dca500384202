package notification

import io.reactivex.functions.Action

/**
 * Показывает финальное уведомление по завершении потока прогресса.
 */
class ShowNotificationTask(
    private val owner: TransferTask
) : Action {

    /**
     * Posts the finish notification under the transfer's id, so it replaces the progress
     * notification with that id.
     */
    override fun run() {
        owner.run {
            manager.showNotification(id, finishBuilder)
        }
    }
}
