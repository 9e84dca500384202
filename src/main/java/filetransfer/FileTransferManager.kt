/*
 * Moves files between the device and the file transfer service, using the fileTransferClient of
 * the active or logged-in user from gatewayHelper. Downloads are written to disk with progress
 * notifications, and uploads are sent as multipart parts. fetchNameAndMime, upload, downloadByHash
 * and queueUpload each register their TransferTask in activeTransfers under the task id, together
 * with a Disposable and a destination file. That entry lets cancelNotification stop the request,
 * cancel the task and delete a partly written file. Stream copies go through
 * copyFileAndUpdateProgress and copyWithProgress, which append to the file and report throttled
 * percentages to the task. context must be set before any method that builds notifications or
 * resolves a uri.
 */
package filetransfer

import android.annotation.SuppressLint
import android.content.Context
import android.media.ExifInterface
import android.net.Uri
import app.core.FileUtils
import app.core.IntentDumper
import app.core.UriPathResolver
import com.norvivex.connectiongateway.retrofit.filetransfer.dto.FileTransferUploadResponse
import com.norvivex.flex.ctech.R
import app.emergency9.EmergencyApi
import httpadapter.OkHttpBridge
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.disposables.CompositeDisposable
import app.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import app.log.AppLogger
import app.log.SilentCrashHandler
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import app.chat7.PhotoUtils
import app.chat7.RotationDegreesLog
import retrofit2.Response
import rxext.addDisposable
import app.ui.base.DefaultSchedulerProvider
import app.callbacks.Clock
import transfer.NotificationBuilders
import transfer.TransferNotifier
import transfer.TransferTask

/**
 * Implements FileTransferApi on top of gatewayHelper for requests and retrofitUtils for media type
 * handling; the many Rx subscriptions below are kept either in disposables or in activeTransfers.
 */
@SuppressLint("RxSubscribeOnError")
class FileTransferManager(
    val gatewayHelper: EmergencyApi,
    val retrofitUtils: OkHttpBridge
) : FileTransferApi {

    companion object {
        /**
         * Sentinel meaning "no file to delete": entries that own no destination file store it, and
         * deleteFileQuietly returns early for any File equal to it, i.e. any File with the
         * relative path "empty".
         */
        val EMPTY_FILE = File("empty")
    }

    /**
     * Read by every method that builds notifications, resolves a uri or picks a download file, so
     * it must be assigned before those calls or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * One notifier shared by every TransferTask created here, so tasks with different ids show
     * separate notifications through the same helper.
     */
    val notificationHelper = TransferNotifier(TransferNotifierDelegate())

    /**
     * Passed as the scheduler argument to every TransferTask built in this class.
     */
    val progressTracker = DefaultSchedulerProvider()

    //(taskId, Triple(Disposable, DownloadedFile, TransferTask))
    val activeTransfers: ConcurrentHashMap<Int, Triple<Disposable, File, TransferTask>> =
        ConcurrentHashMap()

    /**
     * Container for subscriptions whose handlers run after the call returns; entries added here
     * are not tracked per task and cannot be cancelled through cancelNotification.
     */
    val disposables = CompositeDisposable()

    init {
        AppLogger.verbose { "init" }
    }

    override fun cancelNotification(taskId: Int) {
        AppLogger.verbose { "stopTransfer nid=$taskId" }
        // A missing entry or an already disposed Disposable skips the cancel, dispose and delete,
        // but the entry and the notification are removed in every case.
        val transfer = activeTransfers[taskId]
        if (transfer != null && !transfer.first.isDisposed) {
            transfer.third.cancel()
            transfer.first.dispose()
            // Deletes whatever partial destination the entry points to; EMPTY_FILE entries make
            // this a no-op.
            deleteFileQuietly(transfer.second)
        }
        activeTransfers.remove(taskId)
        removeNotification(taskId)
    }

    fun removeNotification(nid: Int) {
        AppLogger.verbose { "removeNotification nid=$nid" }
        notificationHelper.cancel(nid)
    }

    /*
     * Writes the given stream to the given file.
     */
    override fun writeStream(
        stream: InputStream, len: Long,
        file: File,
        mimeType: String, task: TransferTask?
    ): Completable {
        AppLogger.verbose { "downloadFileFromStream file=${file.name}" }
        // fromCallable is lazy, so nothing is read or written until the Completable is subscribed,
        // and the work runs on the subscriber's thread.
        return Completable.fromCallable(StreamWriteTask(this, stream, len, file, task))
    }

    /**
     * Opens stream for the file id given without content type or content length
     */
    override fun openStream(fileId: String): Observable<InputStream> {
        AppLogger.verbose { "downloadFileSilent hash=$fileId" }
        // switchMap drops an unfinished download when the user observable emits again, so only the
        // latest user's stream is delivered.
        return gatewayHelper.observeActiveUser()
            .switchMap { it.fileTransferClient.downloadFile(fileId) }
            .switchMap { response: Response<ResponseBody> ->
                val observable = if (response.body() == null) {
                    // A response without a body completes without emitting instead of emitting a
                    // null stream.
                    Observable.empty<InputStream>()
                } else {
                    Observable.just<InputStream>(response.body()?.byteStream())
                }
                // UploadResultForwarder is attached per inner observable, so it runs once for
                // every response that is switched to.
                observable.doOnSubscribe(UploadResultForwarder(this))
            }
    }

    @SuppressLint("CheckResult")
    override fun uploadFile(fileId: String, toFile: File): Completable {
        AppLogger.verbose { "downloadThumbnail" }
        // Fetches the thumbnail for fileId and writes it into toFile; unsuccessful responses are
        // filtered out, so the Completable then completes without writing anything.
        return gatewayHelper.observeActiveUser()
            .flatMap { it.fileTransferClient.getThumbnail(fileId) }
            .filter { it.isSuccessful }
            .map { it.body()!! }
            .flatMapCompletable { body ->
                val inputStream = body.byteStream()
                val length = body.contentLength()
                val file1 = toFile
                // The content type defaults to "" when the response has none; writeStream is
                // called without a task, so no notification is driven by this write.
                val mediaType = body.contentType()?.toString() ?: ""
                writeStream(inputStream, length, file1, mediaType)
            }
    }

    /**
     * Copies the content of the given uri to a temporary file and uploads it. JPEG images are
     * rotated according to their EXIF orientation first.
     */
    @SuppressLint("CheckResult")
    override fun uploadUri(
        uri: Uri,
        callback: FileTransferApi.DownloadCallback,
        filePath: String,
        unloadedMessageId: String
    ) {
        AppLogger.verbose { "uploadFile uri=$uri filePath='$filePath'" }
        try {
            // Uses filePath when it is non-empty, otherwise the path the resolver derives from the
            // uri, and "" when neither is available; this path is only used for reading the EXIF
            // orientation and for logging.
            val path = filePath.takeIf { it.isNotEmpty() } ?: UriPathResolver.getFilePath(context, uri) ?: ""
            // The display name is handed over to the upload task
            val displayName = Ref.ObjectRef<String?>()
            // Held in a Ref so that FileHashTask, created below, shares the same holder and sees
            // the fallback assigned after the temp file exists.
            displayName.element = UriPathResolver.getDisplayName(context, uri)
            // The display name becomes the temp file suffix, e.g. "tmp_<digits>photo.jpg"; with a
            // null suffix File.createTempFile uses ".tmp".
            val temp = File.createTempFile("tmp_", displayName.element, context.cacheDir)
            if (displayName.element == null) {
                // Without a display name, the generated temp file name is used so the upload still
                // has a name.
                displayName.element = temp.name
            }
            val mimeType = UriPathResolver.getMimeType(context, uri)
            AppLogger.verbose { "uploadFile mime=$mimeType" }

            // The uri content is copied fully into memory and then into the cache temp file; a
            // null stream from the content resolver skips the copy and leaves the freshly created
            // temp file empty.
            context.contentResolver.openInputStream(uri)?.use { input ->
                if (mimeType == "image/jpeg") {
                    var rotationAngle = 0
                    // The orientation is read from the resolved path rather than from the uri
                    // stream, so this step depends on path pointing at the same image.
                    val orientation = PhotoUtils.readExifOrientation(path)
                    AppLogger.verbose(RotationDegreesLog(orientation))
                    // Only the three rotation tags are mapped, e.g. ORIENTATION_ROTATE_90 gives
                    // 90; every other orientation value gives 0.
                    rotationAngle = when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_180 -> 180
                        ExifInterface.ORIENTATION_ROTATE_90 -> 90
                        ExifInterface.ORIENTATION_ROTATE_270 -> 270
                        else -> 0
                    }
                    AppLogger.verbose { "uploadFile rotationDegrees=$rotationAngle" }

                    val bytes = PhotoUtils.rotateJpegBytes(input.readBytes(), rotationAngle)

                    // A null result from rotateJpegBytes throws here, and the outer catch reports
                    // onFailure.
                    temp.writeBytes(bytes!!)
                } else {
                    temp.writeBytes(input.readBytes())
                }
            }
            // The hash and upload step is started only when a mime type was found and the temp
            // file exists; otherwise the failure is reported at once and the temp file is removed.
            if (!mimeType.isBlank() && temp.exists() && displayName.element != null) {
                AppLogger.verbose { "uploadFile disposers=${disposables.size()} disposed=${disposables.isDisposed}" }
                // FileHashTask runs on the io scheduler and receives the temp file, the shared
                // name holder, the mime type, the callback and unloadedMessageId.
                disposables.addDisposable(
                    Observable.fromCallable(FileHashTask(temp, this, displayName, mimeType, callback, unloadedMessageId))
                        .subscribeOn(Schedulers.io())
                        .subscribe({
                            AppLogger.verbose(UploadSuccessLog(path))
                        }, { th: Throwable ->
                            AppLogger.debug(UploadFileFailureLog(th))
                            // On failure, the temp file is removed before the callback is told, so
                            // no copy is left in the cache.
                            if (temp.exists()) {
                                temp.delete()
                            }
                            callback.onFailure()
                            SilentCrashHandler(th)
                        })
                )
            } else {
                AppLogger.debug { "Unable to upload a file: mimeType=$mimeType name=${displayName.element} file.exists=${temp.exists()}" }
                callback.onFailure()
                if (temp.exists()) temp.delete()
            }
        } catch (e: Exception) {
            // Any exception during path resolution, temp file creation or copying ends here; the
            // callback gets onFailure and the exception is passed to SilentCrashHandler.
            AppLogger.debug { "uploadFile failed: ${e.message}" }
            callback.onFailure()
            SilentCrashHandler(e)
        } finally {
            AppLogger.info { "uploadFile finally" }
        }
    }

    /**
     * Uploads generic byte array as file on the io scheduler.
     */
    @SuppressLint("CheckResult")
    override fun uploadBytes(data: ByteArray, filename: String, callback: FileTransferApi.DownloadCallback) {
        AppLogger.verbose(UploadDataLog(data, filename))
        // observeOn moves the single emission to the io scheduler, so ByteUploadHandler does its
        // work off the calling thread, and errors reach the callback through ErrorCallbackHandler.
        disposables.addDisposable(
            Observable.just(true)
                .observeOn(Schedulers.io())
                .subscribe(ByteUploadHandler(this, data, filename, callback), ErrorCallbackHandler(callback))
        )
    }

    /**
     * Writes stream by chunk of 1kb
     */
    fun copyWithProgress(inputStream: InputStream, out: OutputStream, progressListener: ProgressListener) {
        AppLogger.verbose { "=>copyWithProgress" }
        val buffer = ByteArray(1024)
        var progress: Long = 0
        var bytesRead: Int
        // Reads until end of stream. The listener gets the running total, not the chunk size: 2500
        // bytes read as 1024, 1024 and 452 report 1024, 2048 and 2500. Neither stream is closed
        // here.
        while ((inputStream.read(buffer).also { bytesRead = it }) != -1) {
            out.write(buffer, 0, bytesRead)
            progress += bytesRead.toLong()
            progressListener.onProgress(progress)
        }
        AppLogger.verbose { "<=copyWithProgress" }
    }

    /**
     * Downloads the file with progress notification and stores it to the downloads folder.
     * Emits the file name from the response header and the content type.
     */
    @SuppressLint("CheckResult")
    override fun fetchNameAndMime(
        entity: String,
        altName: String
    ): Observable<Pair<String, String>> {
        AppLogger.verbose { "downloadMediaFile fileId=$entity forceName=$altName" }
        // A blank id fails fast, before any task or notification is created.
        if (entity.isBlank()) return Observable.error(IllegalArgumentException("empty file id"))
        val task = TransferTask(
            notificationHelper,
            NotificationBuilders.Progress(context).apply {
                title = context.getString(R.string.file_transfer_downloading)
                text = entity
                setOngoing(false)
            },
            NotificationBuilders.Failure(context).apply {
                error = altName
                upload = false
            },
            NotificationBuilders.DownloadComplete(context), progressTracker, false
        )
        // The entry is registered before the request with a fresh CompositeDisposable that is
        // never disposed, so a later cancelNotification always passes its isDisposed check and can
        // delete the file stored below.
        activeTransfers[task.id] = Triple(CompositeDisposable(), EMPTY_FILE, task)
        // The progress notification is shown before the user observable emits.
        task.show()
        return gatewayHelper
            .observeActiveUser()
            .switchMap { it.fileTransferClient.downloadFile(entity) }
            .flatMap { response: Response<ResponseBody> ->
                AppLogger.verbose {
                    //Print headers, status code and url
                    "downloadMediaFile response=${response.headers()}, code=${response.code()}, message=${response.message()}, url=${response.raw().request.url}"
                }
                val body = response.body()
                when (!response.isSuccessful) {
                    // A non-2xx response becomes an error carrying the HTTP message, so nothing is
                    // written to disk.
                    true -> Observable.error<Pair<String, String>>(IllegalStateException(response.message()))
                    else -> {
                        val fromHeader = response.headers()["File-Name"] ?: ""
                        // Picks the name in order: altName if non-empty, then the File-Name
                        // header, then the entity id. For example, altName "" with header "a.pdf"
                        // gives "a.pdf".
                        val expected = altName.takeIf { it.isNotEmpty() } ?: response.headers()["File-Name"] ?: entity
                        if (expected != fromHeader) {
                            AppLogger.error { "downloadMediaFile: provided name ('$expected') does not match name from header ('$fromHeader'). Using '$expected'" }
                        }
                        // File(expected).name keeps only the last path segment, so "dir/a.pdf" is
                        // stored as "a.pdf" in the download folder.
                        val file = FileUtils.getDownloadFile(context, File(expected).name)
                        AppLogger.verbose {
                            "downloadMediaFile fileName=$expected dstFile=${
                                file?.absolutePath
                            }"
                        }
                        if (file == null) {
                            // Without a destination file the observable completes without
                            // emitting; the task and its map entry are left as they are.
                            Observable.empty<Pair<String, String>>()
                        } else {
                            activeTransfers[task.id]?.also {
                                // Swaps the EMPTY_FILE placeholder for the real destination, so a
                                // dispose from here on deletes the partial download.
                                activeTransfers[task.id] = Triple(it.first, file, it.third)
                            }
                            task.setFinishFile(file)

                            val type = body?.contentType()?.toString() ?: ""
                            val inputStream = body!!.byteStream()
                            val length = body.contentLength()
                            AppLogger.verbose { "downloadMediaFile file=${file.absolutePath}" }
                            val streamTask = task ?: TransferTask(
                                notificationHelper,
                                NotificationBuilders.Progress(context).apply {
                                    title = context.getString(R.string.file_transfer_downloading)
                                    text = file.name
                                    setOngoing(true)
                                },
                                NotificationBuilders.Failure(context).apply {
                                    error = file.name
                                    upload = false
                                },
                                NotificationBuilders.DownloadComplete(context).apply {
                                    setFile(file)
                                    mime = type
                                },
                                progressTracker, false
                            ).also { it.show() }
                            // The file is written with this task's progress. On error
                            // DownloadStreamErrorHandler runs, and on success the header name
                            // (possibly "", not the chosen name) is emitted with the content type.
                            writeStream(inputStream, length, file, type, streamTask)
                                .doOnError(DownloadStreamErrorHandler(this, streamTask))
                                .andThen(Observable.just(Pair(fromHeader, type)))
                        }
                    }
                }
            }
            .doOnDispose {
                AppLogger.verbose { "downloadMediaFile dispose ${task.id}" }
                // Disposing the returned observable cancels the task, deletes the stored file and
                // removes its notification through cancelNotification.
                cancelNotification(task.id)
            }
    }

    /**
     * Deletes the file with logging
     */
    fun deleteFileQuietly(file: File) {
        // Deletion errors are only logged, so callers can use this on cleanup paths without
        // handling exceptions.
        if (file == EMPTY_FILE) return
        try {
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            AppLogger.verbose { "Error deleting file: $file, ${e.message}" }
        }
    }

    /**
     * Uploads the given bytes as a file. Deletes [file] when the request fails.
     */
    fun upload(
        data: ByteArray,
        fileName: String,
        mimeType: String,
        fileId: String?,
        callback: FileTransferApi.DownloadCallback,
        file: File?,
        id: String
    ) {
        AppLogger.verbose { "upload fileName=$fileName" }
        // callback.isCancelled() is read once, at task creation, and handed to the task.
        val task = TransferTask(
            notificationHelper,
            NotificationBuilders.Progress(context).apply {
                title = context.getString(R.string.file_transfer_uploading)
                text = fileName
                setOngoing(true)
            },
            NotificationBuilders.Failure(context).apply {
                error = fileName
                upload = true
                unloadedMessageId = id
            },
            NotificationBuilders.UploadComplete(context).apply {
                name = fileName
            },
            progressTracker, callback.isCancelled()
        )
        task.show()
        // Progress is set once before any bytes are sent; no further progress updates happen for
        // this upload in this method.
        task.updateProgress(-1)


        // The whole byte array is sent as the "uploadfile" form field, with its media type parsed
        // from mimeType.
        val part: MultipartBody.Part = try {
            MultipartBody.Part.createFormData(
                "uploadfile",
                fileName,
                RequestBody.create(retrofitUtils.parseMediaType(mimeType), data)
            )
        } catch (ignore: IllegalArgumentException) {
            // When building the part throws IllegalArgumentException, the name is replaced. The
            // replacement is the current time formatted with this pattern, plus a trailing
            // alphanumeric extension if one exists: "my notes.txt" keeps ".txt", and "report" gets
            // the timestamp alone.
            val extensionRegex = Regex("\\.[a-zA-Z0-9]+$")
            val maybeExtension = extensionRegex.find(fileName)?.value
            val randomUid = SimpleDateFormat("dd-MM-yyyy'T'HH:mm:ss.SSSZ", Locale.US).format(Date())
            val newName = randomUid + (maybeExtension?.takeIf { !it.isBlank() } ?: "")
            AppLogger.debug { "upload: illegal file name: $fileName, fileName changed to: $newName" }
            MultipartBody.Part.createFormData(
                "uploadfile",
                newName,
                RequestBody.create(retrofitUtils.parseMediaType(mimeType), data)
            )
        }

        // A null fileId is sent as "".
        val ref = gatewayHelper.observeLoggedUser()
            .switchMap { it.fileTransferClient.uploadFile(part, fileId ?: "") }

        // Each response's success flag is handed to the completion or error handler on the main
        // thread; both handlers receive the file that may need deleting.
        val newDisposable = ref.subscribe({ response: FileTransferUploadResponse ->
            AppLogger.verbose(UploadResponseLog(task, response))
            disposables.addDisposable(
                Observable.just(response.success)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        UploadCompletionHandler(task, callback, response, file),
                        UploadErrorHandler(task, callback, file)
                    )
            )
        }, { th: Throwable ->
            task.fail(th)
            // A request error fails the notification, reports onFailure and then removes the
            // uploaded file if one was given.
            callback.onFailure()
            SilentCrashHandler(th)
            //Delete the file
            if (file != null && file.exists()) {
                file.delete()
            }
        })
        // Stored with EMPTY_FILE, so cancelling through cancelNotification disposes the request
        // but never deletes the source file.
        activeTransfers[task.id] = Triple(newDisposable, EMPTY_FILE, task)
    }

    /*
     * Copies inputstream to the disk drive. Repeats until no bytes are avaiable.
     */
    fun copyFileAndUpdateProgress(inputStream: InputStream, contentLength: Long, file: File, task: TransferTask?) {
        AppLogger.verbose { "copyFileAndUpdateProgress file=${file.name}" }

        var out: FileOutputStream? = null
        // Holds the last reported percentage across onProgress calls.
        val info = CallDataRepository()
        try {
            // The stream is opened in append mode, so an existing file keeps its old bytes and the
            // new content is added after them.
            out = FileOutputStream(file, true)
            val progressListener: ProgressListener = object : ProgressListener {
                private var lastProgressAt: Long = 0

                override fun onProgress(du: Long) {
                    // A total above contentLength is ignored. Because ResponseBody reports -1 for
                    // an unknown length, such downloads produce no progress updates at all.
                    if (du > contentLength) return
                    // Integer percentage of contentLength, e.g. 512 of 2048 bytes gives 25.
                    val progress = ((du.toFloat() / contentLength.toFloat()) * 100).toInt()
                    // A changed percentage is recorded even when the throttle below suppresses it,
                    // so a skipped value is not shown later unless the percentage changes again.
                    if (progress != info.lastPercent) {
                        info.lastPercent = progress
                        val clk = Clock.now()
                        // Updates reach the task only when more than 1000 Clock.now() units have
                        // passed since the last one; the first update needs the clock value to
                        // exceed 1000, since lastProgressAt starts at 0.
                        if (lastProgressAt < clk - 1000) {
                            lastProgressAt = clk
                            task?.updateProgress(progress)
                            AppLogger.verbose { "copyFileAndUpdateProgress file=${file.name} progress=$progress" }
                        }
                    }
                }
            }
            copyWithProgress(inputStream, out, progressListener)
            // The task is completed only after the whole stream has been copied without an
            // exception.
            task?.complete()
        } catch (e: Exception) {
            AppLogger.debug { "copyFileAndUpdateProgress failed: ${e.message}" }
            // The task is failed and the exception is rethrown to the caller.
            task?.fail(e)
            throw e
        } finally {
            AppLogger.verbose { "copyFileAndUpdateProgress end" }
            // The input stream is closed in every outcome, so callers must not reuse it after this
            // call.
            inputStream.close()
            out?.close()
        }
    }

    /**
     * Start actual download
     */
    fun startTransfer(
        context: Context,
        inputStream: InputStream,
        contentLength: Long,
        contentType: String,
        callback: FileTransferApi.UploadCallback,
        taskNullable: TransferTask?,
        file: File
    ) {
        AppLogger.verbose(DownloadNotificationLog(file))

        // Use provided TransferTask or create a new one
        val task = taskNullable ?: run {
            TransferTask(
                notificationHelper,
                NotificationBuilders.Progress(context).apply {
                    title = context.getString(R.string.file_transfer_downloading)
                    text = file.name
                    setOngoing(true)
                },
                NotificationBuilders.Failure(context).apply {
                    error = file.name
                    upload = false
                },
                NotificationBuilders.DownloadComplete(context).apply {
                    setFile(file)
                    mime = contentType
                },
                progressTracker, false
            ).also { it.show() }
        }
        try {
            // The copy runs on the calling thread; only the result delivery below is moved to the
            // main thread.
            copyFileAndUpdateProgress(inputStream, contentLength, file, task)
            // DownloadSuccessHandler receives the callback, file, content type and task on the
            // main thread; errors there go to DownloadErrorHandler.
            disposables.addDisposable(
                Observable
                    .just(true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        DownloadSuccessHandler(
                            callback,
                            file,
                            contentType,
                            task
                        ),
                        DownloadErrorHandler(this, task, callback)
                    )
            )
        } catch (e: Exception) {
            AppLogger.debug(DownloadFailureLog(e))
            // copyFileAndUpdateProgress has already failed the task.
            callback.onFailure()
        }
    }

    @Deprecated("")
    override fun downloadByHash(
        hash: String,
        callbacks: FileTransferApi.UploadCallback
    ) {
        AppLogger.verbose(DownloadHashLog(hash))
        // A blank hash returns without creating a task or calling the callback.
        if (hash.isNullOrBlank()) return
        val task = TransferTask(
            notificationHelper,
            NotificationBuilders.Progress(context).apply {
                title = context.getString(R.string.file_transfer_downloading)
                text = hash
                setOngoing(false)
            },
            NotificationBuilders.Failure(context).apply {
                error = ""
                upload = false
            },
            NotificationBuilders.DownloadComplete(context), progressTracker, false
        ).also { it.show() }

        // ConnectionLookup(hash) maps each logged-in user to the download request, and the
        // response and error handlers receive this manager, the task and the callbacks.
        val newDisposable = gatewayHelper
            .observeLoggedUser()
            .switchMap(ConnectionLookup(hash))
            .subscribe(
                DownloadResponseHandler(hash, this, task, callbacks),
                DownloadErrorHandler(this, task, callbacks)
            )
        // Stored with EMPTY_FILE, so cancelling disposes the request but deletes no file.
        activeTransfers[task.id] = Triple(newDisposable, EMPTY_FILE, task)
    }

    @Deprecated("")
    override fun queueUpload(
        videoId: String,
        callback: FileTransferApi.UploadCallback
    ) {
        AppLogger.verbose { "downloadAttachment link=$videoId" }
        // Unlike downloadByHash, a blank id reports onFailure before returning.
        if (videoId.isNullOrBlank()) {
            callback.onFailure()
            return
        }

        val slashIndex = videoId.indexOf("/")
        // Drops everything up to the first slash when it is not the first character:
        // "abc/report.pdf" gives "report.pdf", "a/b/c" gives "b/c", and "/x" stays "/x".
        val substring = if (slashIndex > 0 && slashIndex < videoId.length + 1) {
            videoId.substring(slashIndex + 1)
        } else {
            videoId
        }
        val task = TransferTask(
            notificationHelper,
            NotificationBuilders.Progress(context).apply {
                title = context.getString(R.string.file_transfer_downloading)
                text = substring
                setOngoing(false)
                setChannelId("norvivex_attachment_notification_channel")
            },
            NotificationBuilders.Failure(context).apply {
                upload = false
                setChannelId("norvivex_attachment_notification_channel")
            },
            NotificationBuilders.DownloadComplete(context).apply {
                setChannelId("norvivex_attachment_notification_channel")
            }, progressTracker, false
        ).apply { show() }

        //URL contains fileName
        val file = IntentDumper.createDownloadFile(context, File(substring).name)
        if (file == null) {
            AppLogger.error { "downloadAttachment fileNull=${file == null}" }
            // Fails the started task and calls onFailure before returning.
            task.fail(IllegalStateException("download file unavailable"))
            callback.onFailure()
            return
        }
        // The full videoId, including any prefix before the slash, is requested; a missing body
        // throws in map and reaches the error handler below.
        val body = gatewayHelper
            .observeLoggedUser()
            .switchMap { it.fileTransferClient.downloadFile(videoId).map { response -> response.body()!! } }
            .subscribe(
                { body: ResponseBody ->
                    AppLogger.verbose(DownloadAttachmentLog(videoId, body))
                    task.setFinishFile(file)
                    // The body is copied on the thread that delivers the response, with the task
                    // created above, so its notification continues rather than a new one being
                    // shown.
                    startTransfer(
                        context,
                        body.byteStream(),
                        body.contentLength(),
                        retrofitUtils.getMediaTypeName(body) ?: "",
                        callback, task, file
                    )
                },
                { th: Throwable ->
                    activeTransfers[task.id]?.also { deleteFileQuietly(it.second) }
                    // The stored file is looked up through activeTransfers, so it is deleted only
                    // when the entry written below is already in place.
                    task.fail(th)
                    callback.onFailure()
                    SilentCrashHandler(th)
                }
            )
        // Registered after subscribing, with the destination file, so a later cancelNotification
        // disposes the request and deletes the partial download.
        activeTransfers[task.id] = Triple(body, file, task)
    }

    @Deprecated("")
    override fun writeStreamToFile(
        stream: InputStream,
        length: Long,
        file: File,
        contentType: String,
        callback: FileTransferApi.UploadCallback
    ) {
        AppLogger.verbose { "downloadFileFromStream file=${file.name}" }
        try {
            // No task is passed, so this write shows no progress or completion notification; any
            // copy error is turned into onFailure and the rest is skipped.
            copyFileAndUpdateProgress(stream, length, file, null)
        } catch (e: Exception) {
            callback.onFailure()
            return
        }
        // onComplete is delivered on the main thread with the file name and the content type given
        // by the caller.
        disposables.addDisposable(
            Observable
                .just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { callback.onComplete(file.name, contentType) },
                    { th: Throwable ->
                        callback.onFailure()
                        // An error while delivering the result reports onFailure and passes the
                        // throwable to SilentCrashHandler.
                        SilentCrashHandler(th)
                    }
                )
        )
    }
}
