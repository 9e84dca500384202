package transfer

import notification.TransferNotifications

/** The notification builders of a transfer, under the names the file transfers use. */
object NotificationBuilders {
    typealias Progress = TransferNotifications.TransferProgressNotificationBuilder
    typealias Failure = TransferNotifications.ErrorNotificationBuilder
    typealias DownloadComplete = TransferNotifications.FinishNotificationBuilder
    typealias UploadComplete = TransferNotifications.UploadFinishNotificationBuilder
}
