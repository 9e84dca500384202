package transfer

/** The transfer notifications' display (ids from filetransfer.IdAllocator), as the file transfers name it. */
typealias TransferNotifier = notification.NotificationDisplay
