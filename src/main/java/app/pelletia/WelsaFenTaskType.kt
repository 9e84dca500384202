package app.pelletia

import app.pelletia.WelsaFenTodoTask.TaskType
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTodoTaskReportDto

/** A point task's kind as the gateway labels it, each standing for one of the app's task types. */
enum class WelsaFenTaskType(val label: String, val taskType: TaskType) {
    PHOTO("photo", TaskType.PHOTO),
    VIDEO("video", TaskType.VIDEO),
    VOICE("voice", TaskType.AUDIO),
    COMMENT("comment", TaskType.TEXT),
    CUSTOM("custom", TaskType.CHECKBOX);

    companion object {
        fun of(type: TaskType): WelsaFenTaskType = values().first { it.taskType == type }
    }
}

/** The app's task type for a gateway label; an unknown label is a plain (checkbox) task. */
fun String.toTaskType(): TaskType =
    WelsaFenTaskType.values().firstOrNull { it.label == this }?.taskType ?: TaskType.CHECKBOX

/** A report's comment and its attachment file id (photo, video or voice); each is "" when absent. */
fun splitTaskData(report: WelsaFenTodoTaskReportDto): Pair<String, String> {
    val attachments = setOf(WelsaFenTaskType.PHOTO.label, WelsaFenTaskType.VIDEO.label, WelsaFenTaskType.VOICE.label)
    val comment = report.dataDetails.firstOrNull { it.welsaFenTodoTaskReportUUId == WelsaFenTaskType.COMMENT.label }
    val attachment = report.dataDetails.firstOrNull { it.welsaFenTodoTaskReportUUId in attachments }
    return (comment?.data ?: "") to (attachment?.data ?: "")
}
