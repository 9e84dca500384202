/*
 * Function returning a fixed log string whenever it is invoked.
 */
package app.call7

object LogHandleCallReqIsDisabled : Function0<String> {
  override fun invoke(): String = "handleMessage CallReq isDisabled"
}
