package app.pelletia

import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTodoTaskReportDto
import com.norvivex.connectiongateway.retrofit.pelletia.dto.UpdateWelsaFenTodoReportRequestDto
import io.reactivex.Observable
import io.reactivex.functions.Function

class TodoReportUpdate(
    private val task: WelsaFenTodoTask,
    private val owner: WelsaFenRepository2,
    private val tourId: Int
) : Function<String, Observable<WelsaFenTodoTask>?> {
    override fun apply(token: String): Observable<WelsaFenTodoTask>? {
        val info = WelsaFenTodoTaskReportDto(
            id = task.reportId,
            userId = owner.serverId,
            welsaFenId = tourId,
            taskId = task.id,
            dataDetails = listOf(
                WelsaFenTodoTaskReportDto.DataDetails(
                    welsaFenTodoTaskReportUUId = when (WelsaFenTaskType.of(task.type)) {
                        WelsaFenTaskType.PHOTO -> "photo"
                        WelsaFenTaskType.VIDEO -> "video"
                        WelsaFenTaskType.VOICE -> "voice"
                        WelsaFenTaskType.COMMENT -> "comment"
                        WelsaFenTaskType.CUSTOM -> "custom"
                    },
                    data = when (WelsaFenTaskType.of(task.type)) {
                        // Only COMMENT tasks send their text; photo, video and voice tasks send
                        // the attachment file id, and CUSTOM sends an empty string.
                        WelsaFenTaskType.COMMENT -> task.comment
                        WelsaFenTaskType.PHOTO, WelsaFenTaskType.VIDEO, WelsaFenTaskType.VOICE -> task.attachmentFileId
                        WelsaFenTaskType.CUSTOM -> ""
                    }
                )
            )
        )
        val request = UpdateWelsaFenTodoReportRequestDto(dto = info)
        return when {
            // A task with reportId 12 goes to updateTodoReport with 12, while one with a null
            // reportId goes to createTodoReport.
            task.reportId != null -> owner.api?.updateTodoReport(token, task.reportId, request)
            else -> owner.api?.createTodoReport(token, request)
        }?.switchMap {
            val report = it.report
            // A reply with success false, or one without a report, becomes an error carrying the
            // server message, or "Unknown error" when that is null.
            if (!it.success || report == null) {
                return@switchMap Observable.error<WelsaFenTodoTask>(Exception(it.message ?: "Unknown error"))
            }
            report.let {
                val (comment, attachmentFileId) = splitTaskData(it)
                Observable.just(
                    task.copy(
                        checked = it.dataDetails.isNotEmpty(),
                        reportId = it.id,
                        comment = comment,
                        attachmentFileId = attachmentFileId
                    )
                )
            }
        }
    }
}
