/*
 * Supplies a constant log string whenever it is invoked.
 */
package app.call7

object LogHandleCallReqRejectCall : Function0<String> {
  override fun invoke(): String = "handleMessage CalReq to rejectCall"
}
