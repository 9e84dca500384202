/*
 * Gives callers WelsaFen operations in terms of domain types. Reads come back as WelsaFen,
 * PelleTiaResult or lists of WelsaFenTodoTask rather than the response DTOs that
 * WelsaFenApiService returns, while control actions and scans still yield BaseResponse.
 */
package app.pelletia

import io.reactivex.Observable
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.common.dto.CountResponse
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTimeLeftMessage
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaPauseRequest
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaResumeRequest
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaStartRequest
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaStopRequest

/**
 * Takes no authorization parameter, unlike WelsaFenApiService. Every result is an Observable
 * stream.
 */
interface WelsaFenRepository {
  fun stopWelsaFen(stopRequest: PelleTiaStopRequest): Observable<BaseResponse>
  fun startWelsaFen(startRequest: PelleTiaStartRequest): Observable<BaseResponse>
  fun pauseWelsaFen(pauseRequest: PelleTiaPauseRequest): Observable<BaseResponse>
  fun resumeWelsaFen(resumeRequest: PelleTiaResumeRequest): Observable<BaseResponse>
  fun getTimeLeft(welsaFenId: Int): Observable<WelsaFenTimeLeftMessage>
  fun getPelleTia(): Observable<PelleTiaResult>
  fun getPelleTiaCount(): Observable<CountResponse>
  fun getWelsaFen(welsaFenId: Int): Observable<WelsaFen>
  /**
   * Each emission carries the whole task list for one WelsaFen id.
   */
  fun getTodoTasks(welsaFenId: Int): Observable<List<WelsaFenTodoTask>>
  /**
   * Scans take the scanned text as a plain String, whereas WelsaFenApiService posts a SentData
   * body.
   */
  fun sendQrCode(qrData: String): Observable<BaseResponse>
  fun sendNfcScan(nfcData: String): Observable<BaseResponse>
  /**
   * status is passed as a raw String, not as WelsaFenStatus or any other enum.
   */
  fun updateTaskStatus(welsaFenId: Int, taskId: Int, status: String): Observable<BaseResponse>
  
  /**
   * taskId is passed apart from task.id, and nothing in the signature requires the two to match.
   */
  fun updateTodoTask(
    taskId: Int,
    task: WelsaFenTodoTask
  ): Observable<WelsaFenTodoTask>
}
