package filetransfer

/** The id allocator that the transfer notifications' display takes, as FileTransferManager names it. */
typealias TransferNotifierDelegate = IdAllocator
