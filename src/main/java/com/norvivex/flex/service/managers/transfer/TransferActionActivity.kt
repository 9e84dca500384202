/*
 * Handles actions from file-transfer notifications without showing any UI. onCreate reads the
 * launching intent's action, passes it to the transfer manager from the app-wide provider, and
 * then always finishes. Only three action strings are recognised. Any other action, or a missing
 * "id" extra, goes straight to finish().
 */
package com.norvivex.flex.service.managers.transfer

import android.content.Intent
import android.os.Bundle
import app.chat4.ReloadFileUseCase
import app.log.AppLogger
import app.startup2.BaseFlexActivity
import async.toLogString
import disposables.track
import filetransfer.ErrorReporter
import filetransfer.FileTransferApi
import filetransfer.FileTransferManager
import filetransfer.UploadErrorLogger
import filetransfer.UploadFileLog
import org.koin.core.component.inject
import app.connection2.AppProvider

class TransferActionActivity : BaseFlexActivity() {
    /**
     * Injected through Koin and resolved lazily on first use, so only the repeat action ever
     * touches it.
     */
    private val unloadedMessageUseCase: ReloadFileUseCase by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.verbose { "onCreate action=${intent.action} intent=${intent.toLogString()}" }
        val intent = intent
        // The cancel path calls cancelNotification through the FileTransferApi interface, while
        // the other two branches cast to FileTransferManager to reach removeNotification.
        if ("intent.action.transfer.cancel" == this.intent.action) {
            if (intent.hasExtra("id")) {
                val fileTransferManager = AppProvider.app!![FileTransferApi::class.java]
                fileTransferManager.cancelNotification(intent.getIntExtra("id", 0))
            }
        } else if ("intent.action.transfer.notification.remove" == this.intent.action) {
            if (intent.hasExtra("id")) {
                val fileTransferManager = AppProvider.app!![FileTransferApi::class.java] as FileTransferManager
                fileTransferManager.removeNotification(intent.getIntExtra("id", 0))
            }
        } else if ("intent.action.transfer.repeat" == this.intent.action) {
            // Repeat first clears the notification for the given id and then resubmits the message
            // on its own, so either extra may be absent without affecting the other.
            if (intent.hasExtra("id")) {
                val fileTransferManager = AppProvider.app!![FileTransferApi::class.java] as FileTransferManager
                fileTransferManager.removeNotification(intent.getIntExtra("id", 0))
            }
            if (intent.hasExtra("UNLOADED_MESSAGE_ID")) {
                // orEmpty() turns a null string extra into "", so a present but null value takes
                // the "is empty" branch below.
                val fileLoadMessageId = intent.getStringExtra("UNLOADED_MESSAGE_ID").orEmpty()
                if (fileLoadMessageId.isNotEmpty()) {
                    AppLogger.verbose(UploadFileLog(fileLoadMessageId))
                    // The activity finishes right after this call and does not wait for the reload
                    // to complete.
                    unloadedMessageUseCase.execute(ReloadFileUseCase.ReloadFileParams(fileLoadMessageId)).subscribe(ErrorReporter, UploadErrorLogger).track()
                } else {
                    AppLogger.debug { "UNLOADED_MESSAGE_ID is empty" }
                }
            } else {
                AppLogger.debug { "UNLOADED_MESSAGE_ID is missing" }
            }
        }
        // Reached on every path, so the activity never stays on screen.
        finish()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
