package com.norvivex.connectiongateway.retrofit.filetransfer.dto

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse

/** The gateway's answer to an upload: success, message, and the stored file's info. */
class FileTransferUploadResponse(
    message: String? = null,
    success: Boolean = false,
    val fileInfo: FileInfo = FileInfo()
) : BaseResponse(message, success) {
    /** The stored file, identified by its id. */
    class FileInfo(val id: String = "")
}
