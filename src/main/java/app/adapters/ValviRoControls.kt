package app.adapters

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import mp.l_2

/**
 * Unlike the ValviRoApi calls of the same names, these take no token.
 */
interface ValviRoControls {
    fun deactivate() : l_2<BaseResponse>
    fun activate() : l_2<BaseResponse>
}
