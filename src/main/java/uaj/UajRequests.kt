package uaj

import com.norvivex.connectiongateway.retrofit.callreq.dto.MeaninglessStatusResponse
import com.norvivex.connectiongateway.retrofit.uaj.dto.UserActionJournalItem
import com.norvivex.connectiongateway.retrofit.uaj.dto.UserActionJournalResponse
import com.norvivex.connectiongateway.retrofit.uaj.dto.UserActionJournalsResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The gateway's user-action journal (the gateway client adds the authorization). Filters are the
 * JSON of a list of UserActionJournalFilters.
 */
interface UajRequests {

    @Headers("Accept:application/json;version:1.0")
    @GET("/api/uaj/journal")
    fun getEntries(@Query("filters") filters: String, @Query("from") from: Int?, @Query("to") to: Int?): Observable<UserActionJournalsResponse>

    @Headers("Accept:application/json;version:1.0")
    @GET("/api/uaj/journal/not_read")
    fun getNotReadEntries(@Query("filters") filters: String): Observable<UserActionJournalsResponse>

    @Headers("Accept:application/json;version:1.0")
    @POST("/api/uaj/journal")
    fun submitItem(@Body item: UserActionJournalItem): Observable<UserActionJournalResponse>

    @Headers("Accept:application/json;version:1.0")
    @POST("/api/uaj/journal/mark_as_read")
    fun fetchJournalStatus(@Query("filters") filters: String?): Observable<MeaninglessStatusResponse>

    @Headers("Accept:application/json;version:1.0")
    @POST("/api/uaj/journal/{id}/state")
    fun getEntryStateChange(@Path("id") id: Int, @Query("is_read") isRead: Boolean): Observable<MeaninglessStatusResponse>

    @Headers("Accept:application/json;version:1.0")
    @DELETE("/api/uaj/journal/{id}")
    fun deleteEntry(@Path("id") id: Int): Observable<MeaninglessStatusResponse>
}
