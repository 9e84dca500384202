package app.sync

import android.content.Context
import app.log.AppLogger
import app.ui.base.SchedulerProvider
import filetransfer.FileTransferApi
import io.reactivex.Observable
import usecase.ObservableUseCase
import java.io.IOException

/**
 * Uploads bytes to the file server as one file and emits the id the server gives it, then
 * completes; a failed or cancelled upload ends the stream with an IOException.
 */
class ConfigUploadTask(appContext: Context, val transferManager: FileTransferApi, schedulerProvider: SchedulerProvider) :
    ObservableUseCase<String, ByteArray>(schedulerProvider) {

    override fun buildUseCaseObservable(params: ByteArray): Observable<String> {
        return Observable.create { emitter ->
            AppLogger.verbose { "upload config bytes=${params.size}" }
            transferManager.uploadBytes(params, FILE_NAME, object : FileTransferApi.DownloadCallback {
                override fun onFailure() {
                    emitter.tryOnError(IOException("config upload failed"))
                }

                override fun isCancelled(): Boolean = emitter.isDisposed

                override fun onComplete(fileUuid: String) {
                    emitter.onNext(fileUuid)
                    emitter.onComplete()
                }
            })
        }
    }

    private companion object {
        const val FILE_NAME = "config.json"
    }
}
