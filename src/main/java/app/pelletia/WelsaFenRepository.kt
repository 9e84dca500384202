package app.pelletia

import app.reactive.Observable2
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.common.dto.CountResponse
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenTimeLeftMessage
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaPauseRequest
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaResumeRequest
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaStartRequest
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaStopRequest

/**
 * Takes no authorization parameter, unlike WelsaFenApiService. Every result is an Observable2
 * stream.
 */
interface WelsaFenRepository {
  fun stopWelsaFen(stopRequest: PelleTiaStopRequest): Observable2<BaseResponse>
  fun startWelsaFen(startRequest: PelleTiaStartRequest): Observable2<BaseResponse>
  fun pauseWelsaFen(pauseRequest: PelleTiaPauseRequest): Observable2<BaseResponse>
  fun resumeWelsaFen(resumeRequest: PelleTiaResumeRequest): Observable2<BaseResponse>
  fun getTimeLeft(welsaFenId: Int): Observable2<WelsaFenTimeLeftMessage>
  fun getPelleTia(): Observable2<PelleTiaResult>
  fun getPelleTiaCount(): Observable2<CountResponse>
  fun getWelsaFen(welsaFenId: Int): Observable2<WelsaFen>
  fun getTodoTasks(welsaFenId: Int): Observable2<List<WelsaFenTodoTask>>
  fun sendQrCode(qrData: String): Observable2<BaseResponse>
  fun sendNfcScan(nfcData: String): Observable2<BaseResponse>
  /**
   * status is passed as a raw String, not as WelsaFenStatus or any other enum.
   */
  fun updateTaskStatus(welsaFenId: Int, taskId: Int, status: String): Observable2<BaseResponse>
  
  /**
   * taskId is passed separately from task, even though task carries its own id. The updated task
   * is returned.
   */
  fun updateTodoTask(
    taskId: Int,
    task: WelsaFenTodoTask
  ): Observable2<WelsaFenTodoTask>
}
