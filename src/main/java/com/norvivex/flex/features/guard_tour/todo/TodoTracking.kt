package com.norvivex.flex.features.guard_tour.todo

import android.net.Uri
import app.pelletia.PlacementPoint
import app.pelletia.WelsaFen
import app.pelletia.WelsaFenTodoTask
import filetransfer.FileTransferApi
import io.reactivex.Observable
import repository.GuardTourRepository

/** The to-do tasks of a guard tour's points, read and saved through the tour's REST requests. */
class TodoTracking(private val repository: GuardTourRepository) {

    /** Saves one task of the tour; emits the task as the server stored it. */
    fun submitTask(welsaFenId: Int, task: WelsaFenTodoTask): Observable<WelsaFenTodoTask> =
        repository.tourRequests.updateTodoTask(welsaFenId, task)

    /** The tasks of one point of the tour: those whose pointId is the point's number. */
    fun watchPointTasks(tour: WelsaFen, point: PlacementPoint): Observable<List<WelsaFenTodoTask>> =
        repository.getTodoTasks(tour.id).map { tasks -> tasks.filter { it.pointId == point.pointNum } }
}

val GuardTourRepository.todoTracking: TodoTracking get() = TodoTracking(this)

/** Uploads the file at [uri] (stored under [fileName] when given) and hands the uploaded file's id to [onLink]; a failed upload calls nothing. */
fun FileTransferApi.upload(uri: Uri, onLink: (String) -> Unit, fileName: String?) =
    uploadUri(uri, object : FileTransferApi.DownloadCallback {
        override fun onFailure() {}

        override fun isCancelled(): Boolean = false

        override fun onComplete(fileUuid: String) = onLink(fileUuid)
    }, fileName ?: "", "")
