package app.lwp.handlers

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse

/** The gateway's error body for a failed yellow alarm call (message, success), read from an HTTP error. */
class ErrorResponse : BaseResponse()
