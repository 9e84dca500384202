package app.pelletia

import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTodoReportsResponseDto
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTodoTaskReportDto
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTodoTasksResponseDto
import org.junit.Assert.assertEquals
import org.junit.Test

/** A guard tour's point tasks merged with their reports, and the failures of either request. */
class GuardTourTasksTest {
    private fun task(id: Int, type: String) = WelsaFenTodoTasksResponseDto.Task(id = id, pointId = 7, type = type, title = "t$id")
    private fun detail(kind: String, data: String) = WelsaFenTodoTaskReportDto.DataDetails(kind, data)

    @Test
    fun tasksTakeTheirReportsAndReportsOfOtherTasksAreDropped() {
        val tasks = WelsaFenTodoTasksResponseDto(listOf(task(1, "photo"), task(2, "comment"), task(3, "custom")), success = true)
        val reports = WelsaFenTodoReportsResponseDto(listOf(
            WelsaFenTodoTaskReportDto(id = 10, taskId = 1, dataDetails = listOf(detail("photo", "file-1"))),
            WelsaFenTodoTaskReportDto(id = 20, taskId = 2, dataDetails = listOf(detail("comment", "door shut"))),
            WelsaFenTodoTaskReportDto(id = 99, taskId = 42, dataDetails = listOf(detail("comment", "stray")))
        ), success = true)

        val merged = ListOrErrorMapper.apply(WelsaFenRepository2.TodoTasksMerger(tasks, reports)).blockingFirst()

        assertEquals(listOf(1, 2, 3), merged.map { it.id })
        assertEquals(listOf(10, 20, null), merged.map { it.reportId })
        assertEquals(listOf(WelsaFenTodoTask.TaskType.PHOTO, WelsaFenTodoTask.TaskType.TEXT, WelsaFenTodoTask.TaskType.CHECKBOX), merged.map { it.type })
        assertEquals(listOf(true, true, false), merged.map { it.checked })
        assertEquals(listOf("", "door shut", ""), merged.map { it.comment })
        assertEquals(listOf("file-1", "", ""), merged.map { it.attachmentFileId })
    }

    @Test
    fun bothFailedRequestsAreReportedOnePerLine() {
        val result = WelsaFenRepository2.TodoTasksMerger(
            WelsaFenTodoTasksResponseDto(message = "no tour"),
            WelsaFenTodoReportsResponseDto()
        )
        val error = ListOrErrorMapper.apply(result).test().errors().single()
        assertEquals("Failed to get todo tasks: no tour\nFailed to get todo reports: Unknown error", error.message)
    }
}
