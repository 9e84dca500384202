package transfer

/** One upload or download with its progress, error and finish notifications. */
typealias TransferTask = notification.TransferTask
