package com.norvivex.connectiongateway.retrofit.common.dto

/**
 * The gateway's plain answer to an action: whether it succeeded, and its message. The defaults
 * stand for an empty answer.
 */
open class BaseResponse(
    val message: String? = null,
    val success: Boolean = false
) {
    override fun toString(): String = "BaseResponse(message=$message, success=$success)"
}
