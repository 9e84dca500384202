package app.pelletia

import io.reactivex.Observable
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.common.dto.CountResponse
import com.norvivex.connectiongateway.retrofit.common.dto.SentData
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenResponseDto
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTimeLeftMessage
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTodoReportsResponseDto
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTodoTasksResponseDto
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaPauseRequest
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaResponseDto
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaResumeRequest
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaSkipPointRequest
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaStartRequest
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaStopRequest
import com.norvivex.connectiongateway.retrofit.pelletia.dto.UpdateWelsaFenTodoReportRequestDto
import com.norvivex.connectiongateway.retrofit.pelletia.dto.UpdateWelsaFenTodoReportResponseDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface WelsaFenApiService {
  /**
   * Return current user pelleTia
   */
  @GET("api/guard_tours")
  @Headers(value = arrayOf("Accept:application/json;version:1.0"))
  fun getPelleTia(@Header("Authorization") authorization: String): Observable<PelleTiaResponseDto>
  
  /**
   * Return current user welsaFen by ID
   */
  @GET("/api/guard_tours/{id}")
  @Headers(value = arrayOf("Accept:application/json;version:1.0"))
  fun getWelsaFen(
    @Header("Authorization") authorization: String,
    @Path("id") id: Int
  ): Observable<WelsaFenResponseDto>
  
  /**
   * Return count of current user pelleTia
   */
  @GET("api/guard_tours/count")
  @Headers(value = arrayOf("Accept:application/json;version:1.0"))
  fun getPelleTiaCount(@Header("Authorization") authorization: String): Observable<CountResponse>
  
  /**
   * Return time left of a guard tour
   */
  @GET("api/guard_tours/{id}/time_left")
  @Headers(value = arrayOf("Accept:application/json;version:1.0"))
  fun getTimeLeft(
    @Header("Authorization") authorization: String,
    @Path("id") id: Int
  ): Observable<WelsaFenTimeLeftMessage>
  
  
  /**
   * Send NFC Scan.
   */
  @POST("actions/guard_tours/nfc")
  @Headers(value = arrayOf("Accept:application/json;version:1.0"))
  fun sendNfcScan(
    @Header("Authorization") authorization: String,
    @Body sentData: SentData
  ): Observable<BaseResponse>
  
  /**
   * Stop Guard Tour.
   */
  @POST("actions/guard_tours/stop")
  @Headers(value = arrayOf("Accept:application/json;version:1.0"))
  fun stopWelsaFen(
    @Header("Authorization") authorization: String,
    @Body stopRequest: PelleTiaStopRequest
  ): Observable<BaseResponse>
  
  /**
   * Start Guard Tour.
   */
  @POST("actions/guard_tours/start")
  @Headers(value = arrayOf("Accept:application/json;version:1.0"))
  fun startWelsaFen(
    @Header("Authorization") authorization: String,
    @Body startRequest: PelleTiaStartRequest
  ): Observable<BaseResponse>
  
  /**
   * Pause Guard Tour.
   */
  @POST("actions/guard_tours/pause")
  @Headers(value = arrayOf("Accept:application/json;version:1.0"))
  fun pauseWelsaFen(
    @Header("Authorization") authorization: String,
    @Body pauseRequest: PelleTiaPauseRequest
  ): Observable<BaseResponse>
  
  /**
   * Resume Guard Tour.
   */
  @POST("actions/guard_tours/resume")
  @Headers(value = arrayOf("Accept:application/json;version:1.0"))
  fun resumeWelsaFen(
    @Header("Authorization") authorization: String,
    @Body resumeRequest: PelleTiaResumeRequest
  ): Observable<BaseResponse>

  /**
   * Skip Guard Tour Point.
   */
  @POST("api/guard_tours/{id}/{pointId}/skip")
  @Headers(value = arrayOf("Accept:application/json;version:1.0"))
  fun skipPoint(
    @Header("Authorization") authorization: String,
    @Body skipRequest: PelleTiaSkipPointRequest,
    @Path("id") id: Int,
    @Path("pointId") pointId: Int
  ): Observable<BaseResponse>
  
  /**
   * Send QR Scan.
   */
  @POST("actions/guard_tours/qr")
  @Headers(value = arrayOf("Accept:application/json;version:1.0"))
  fun sendQrScan(
    @Header("Authorization") authorization: String,
    @Body sentData: SentData
  ): Observable<BaseResponse>

  /**
   * Return todo tasks of a guard tour
   */
  @GET("/api/gt_point_tasks/gt_id/{welsaFenId}")
  @Headers(value = arrayOf("Accept:application/json;version:1.0"))
  fun getTodoTasks(
    @Header("Authorization") authorization: String,
    @Path("welsaFenId") welsaFenId: Int
  ): Observable<WelsaFenTodoTasksResponseDto?>
  
  @GET("/api/gt_point_tasks/reports")
  @Headers(value = arrayOf("Accept:application/json;version:1.0"))
  fun getTodoReports(
    @Header("Authorization") authorization: String,
    @Query("filters") filters: String
  ): Observable<WelsaFenTodoReportsResponseDto?>

  /**
   * Create a todo task report
   */
  @Headers(value = arrayOf("Accept:application/json;version:1.0"))
  @POST("/api/gt_point_tasks/reports")
  fun createTodoReport(
    @Header("Authorization") authorization: String,
    @Body todoReportRequestDto: UpdateWelsaFenTodoReportRequestDto
  ): Observable<UpdateWelsaFenTodoReportResponseDto?>


  /**
   * Sends the same request DTO type as createTodoReport, but with PUT to the report's own path,
   * with reportId filled into {reportId}. createTodoReport, by contrast, POSTs to the collection
   * path with no id.
   */
  @Headers(value = arrayOf("Accept:application/json;version:1.0"))
  @PUT("/api/gt_point_tasks/reports/{reportId}")
  fun updateTodoReport(
    @Header("Authorization") authorization: String,
    @Path("reportId") reportId: Int,
    @Body todoReportRequestDto: UpdateWelsaFenTodoReportRequestDto
  ): Observable<UpdateWelsaFenTodoReportResponseDto?>

}
