/*
 * Builds the four notifications of a file transfer: ongoing progress, download finished with a tap
 * to open the file, error with a retry button, and upload finished. Each builder keeps a temp id
 * from setTempId and uses it both as the PendingIntent request code and as the "id" extra sent to
 * TransferActionActivity, so the actions of different transfers stay distinct. Fields are plain
 * properties set by the caller. build() reads them, sets title, text, icon, intents and priority,
 * then calls the base build. Any lateinit field left unset makes it throw.
 */
package notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.core.content.FileProvider
import app.core.FileUtils
import app.log.AppLogger
import app.log.CrashLog
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.managers.transfer.TransferActionActivity
import java.io.File

class TransferNotifications {

    companion object {
        /**
         * Тег для логирования событий, связанных со строителями сообщений.
         */
        private const val TAG = "h"
    }

    /**
     * Билдер уведомления о ходе передачи.
     */
    class TransferProgressNotificationBuilder(
        context: Context
    ) : NotificationBuilderBase(
        context,
        "norvivex_download_notification_channel"
    ) {
        /**
         * Stays 0 until setTempId runs, and 0 is then used as both the request code and the extra.
         */
        private var tempId: Int = 0
        /**
         * title and text must be set before build, or reading them throws
         * UninitializedPropertyAccessException.
         */
        lateinit var title: String
        lateinit var text: String
        /**
         * Chooses the upload icon when true and the download icon otherwise.
         */
        var upload = false

        /**
         * apply returns this builder, so the override's type is the subclass. That still satisfies
         * the base return type and allows chaining.
         */
        override fun setTempId(tempId: Int) =
            apply {
                this.tempId = tempId
            }

        /**
         * Can run again for every progress update. Each run overwrites the same builder fields, so
         * only the newest values show.
         */
        override fun build(): Notification {
            val context = mContext
            val id = tempId
            val title = title
            val text = text
            val upload = upload

            CrashLog.debug(TAG, "setup transfer notification tempId=${id}")

            super.setContentTitle(title)
            super.setContentText(text)
            super.setSmallIcon(if (upload) R.drawable.ic_notif_upload else R.drawable.ic_notif_download)
            // Without this, rebuilding under one id would sound or vibrate on every progress step.
            super.setOnlyAlertOnce(true)

            // Нотификация не смахивается пользователем.
            super.setOngoing(true)

            // mActions survives between builds, so without this check each progress update would
            // append another Cancel button.
            if (mActions.isEmpty()) {
                // Добавляем кнопку "Отмена" в нотификацию.
                val cancelIntent = Intent(context, TransferActionActivity::class.java).apply {
                    action = "intent.action.transfer.cancel"
                    putExtra("id", id)
                }

                // FLAG_IMMUTABLE is added above API 30, where a mutability flag must be given.
                // FLAG_ONE_SHOT lets the cancel intent fire only once.
                addAction(R.drawable.ic_notif_logout, context.getString(android.R.string.cancel),
                    PendingIntent.getActivity(
                        context, id, cancelIntent,
                        if (SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                        else PendingIntent.FLAG_ONE_SHOT))
            }

            // Priority only matters below API 26; from then on the channel's importance decides.
            setPriority(if (SDK_INT >= Build.VERSION_CODES.N) Notification.PRIORITY_HIGH else Notification.PRIORITY_MIN)
            return super.build()
        }
    }

    /**
     * Билдер сообщения закачки с возможностью открыть файл.
     */
    class FinishNotificationBuilder(
        context: Context
    ) : NotificationBuilderBase(context,
        "norvivex_download_notification_channel"
    ) {
        /**
         * setFile must be called before build, or this throws.
         */
        private lateinit var file: File
        var mime: String? = null
        private var tempId: Int = 0

        override fun setTempId(tempId: Int) =
            apply {
                this.tempId = tempId
            }

        fun setFile(file: File) = apply {
            this.file = file
        }

        override fun build(): Notification {
            val context = mContext
            val id = tempId
            val file = file
            // A local copy, so the APK override below leaves the mime property unchanged.
            var mime = mime

            AppLogger.verbose {
                "setup finish notification tempId=$id mime=$mime exist=${file.exists()}"
            }

            val action = Intent()
            action.action = Intent.ACTION_VIEW
            // An extra read by the package installer when the view intent opens an APK.
            action.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)

            // A substring test on the extension: "apk", "xapk" and "apks" all match, while "APK"
            // does not, because the check is case-sensitive.
            if (file.extension.contains("apk")) {
                // APK открываем установщиком пакетов
                mime = "application/vnd.android.package-archive"
            }

            if (SDK_INT < Build.VERSION_CODES.N) {
                file.setReadable(true, false)

                action.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                action.setDataAndType(Uri.fromFile(file), mime)
            } else {
                action.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION

                // Throws IllegalArgumentException if the file lies outside the paths configured
                // for this provider authority.
                val uri = FileProvider.getUriForFile(
                    context, FileUtils.getProviderAuthority(context), file)
                action.setDataAndType(uri, mime)
            }

            val dismissIntent = Intent(context, TransferActionActivity::class.java).apply {
                this.action = "intent.action.transfer.notification.remove"
                putExtra("id", id)
            }

            super.setContentTitle(context.getString(R.string.file_transfer_downloaded))
            super.setContentText(file.name)
            super.setSmallIcon(R.drawable.ic_notif_download)
            // The open intent and the delete intent share request code id but are different
            // intents, so they map to separate PendingIntents. FLAG_UPDATE_CURRENT refreshes the
            // extras of a matching one.
            super.setContentIntent(PendingIntent.getActivity(context, id, action,
                if (SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else PendingIntent.FLAG_UPDATE_CURRENT))
            super.setDeleteIntent(PendingIntent.getActivity(context, id, dismissIntent,
                if (SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else PendingIntent.FLAG_UPDATE_CURRENT))

            setPriority(if (SDK_INT >= Build.VERSION_CODES.N) Notification.PRIORITY_HIGH else Notification.PRIORITY_LOW)
            return super.build()
        }
    }

    /**
     * Билдер уведомления об ошибке передачи.
     */
    class ErrorNotificationBuilder(
        context: Context
    ) : NotificationBuilderBase(context,
        "norvivex_download_notification_channel"
    ) {
        private var tempId = 0
        lateinit var error: String
        var upload = false
        /**
         * Sent as the UNLOADED_MESSAGE_ID extra of the retry action, and empty when the caller
         * sets nothing.
         */
        var unloadedMessageId: String = ""

        override fun setTempId(tempId: Int) =
            apply {
                this.tempId = tempId
            }
        override fun build(): Notification {
            val context = mContext
            val id = tempId
            val error = error
            val upload = upload
            val unloadedMessageId = unloadedMessageId

            CrashLog.debug(TAG, "setup error notification tempId=${id}")

            // Intent для удаления уведомления при его смахивании
            val dismissIntent = Intent(context, TransferActionActivity::class.java).apply {
                action = "intent.action.transfer.notification.remove"
                putExtra("id", id)
            }

            super.setContentTitle(context.getString(if (upload) R.string.file_transfer_upload_error
                                           else R.string.file_transfer_download_error))
            super.setContentText(error)
            super.setSmallIcon(R.drawable.ic_notif_download)
            super.setAutoCancel(true)
            // Swiping the notification away sends dismissIntent with this id to
            // TransferActionActivity.
            super.setDeleteIntent(PendingIntent.getActivity(context, id, dismissIntent,
                if (SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else PendingIntent.FLAG_UPDATE_CURRENT))

            // The retry button carries the same id plus the message id, and FLAG_ONE_SHOT lets it
            // be used once.
            val repeatOperationIntent = Intent(context, TransferActionActivity::class.java).apply {
                action = "intent.action.transfer.repeat"
                putExtra("id", id)
                putExtra("UNLOADED_MESSAGE_ID", unloadedMessageId)
            }

            // Кнопка повторной отправки
            addAction(R.drawable.ic_notif_logout, context.getString(R.string.message_repeat_sending),
                PendingIntent.getActivity(
                    context, id, repeatOperationIntent,
                    if (SDK_INT > Build.VERSION_CODES.R)
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                    else
                        PendingIntent.FLAG_ONE_SHOT)
            )

            setPriority(if (SDK_INT >= Build.VERSION_CODES.N) Notification.PRIORITY_HIGH else Notification.PRIORITY_LOW)
            return super.build()
        }
    }

    /**
     * Билдер уведомления о завершении выгрузки файла.
     */
    class UploadFinishNotificationBuilder(
        context: Context
    ) : NotificationBuilderBase(context,
        "norvivex_download_notification_channel"
    ) {
        private var tempId = 0
        /**
         * Shown as the content text, and must be set before build.
         */
        lateinit var name: String

        override fun setTempId(tempId: Int) =
            apply {
                this.tempId = tempId
            }
        override fun build(): Notification {
            val context = mContext
            val id = tempId
            val name = name

            CrashLog.debug(TAG, "setup finish upload notification tempId=${id}")

            val dismissIntent = Intent(context, TransferActionActivity::class.java).apply {
                action = "intent.action.transfer.notification.remove"
                putExtra("id", id)
            }

            super.setContentTitle(context.getString(R.string.file_transfer_uploaded))
            super.setContentText(name)
            super.setSmallIcon(R.drawable.ic_notif_upload)
            // Dismissing sends the remove action with this id, the same path the finished and
            // error notifications use.
            super.setDeleteIntent(PendingIntent.getActivity(context, id, dismissIntent,
                if (SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else PendingIntent.FLAG_UPDATE_CURRENT))

            setPriority(if (SDK_INT >= Build.VERSION_CODES.N) Notification.PRIORITY_HIGH else Notification.PRIORITY_LOW)
            return super.build()
        }
    }
}
