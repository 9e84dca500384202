/*
 * Maps a resolver result to a cover result. A success with data wraps the content together with
 * whether the tracker's contact store has its user. Anything else fails, keeping the incoming
 * error or using ConnectionFailedException.
 */
package app.position

import app.positioning.ConnectionFailedException
import app.positioning.IndoorPositionContentCover
import app.positioning.Resource
import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorPositionResponse

class PositionResultMapper(val tracker: PositionTracker) : (Resource<IndoorPositionResponse.Content>) -> Resource<IndoorPositionContentCover> {
    override fun invoke(result: Resource<IndoorPositionResponse.Content>) : Resource<IndoorPositionContentCover> {
        val content = if (result.isSuccess) result.data else null
        if (content != null) {
            val cover = IndoorPositionContentCover(content, tracker.userManager.hasContact(content.userId!!))
            return Resource(true, cover)
        }

        return Resource(false, null, result.error ?: ConnectionFailedException())
    }
}
