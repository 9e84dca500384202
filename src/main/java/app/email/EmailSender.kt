package app.email

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import mp.l_2

/**
 * Sends one email and returns the server's BaseResponse wrapped in l_2.
 */
interface EmailSender {
    fun sendEmail(
        toEmailAddress: String,
        subject: String,
        message: String
    ): l_2<BaseResponse>
}
