package transfer

/** The file transfer service as the guard tour to-do screen uploads its attachments through it. */
typealias FileTransferManager = filetransfer.FileTransferApi
