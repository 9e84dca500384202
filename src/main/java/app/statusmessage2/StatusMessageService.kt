package app.statusmessage2

import com.norvivex.connectiongateway.retrofit.status_message.dto.StatusMessageDto
import io.reactivex.Observable

/**
 * Domain service for status messages
 */
interface StatusMessageService {

    /**
     * Get all status messages
     * GET /api/status_messages
     *
     * @return Observable with list of StatusMessageDto
     */
    fun getAll(): Observable<List<StatusMessageDto>>
}
