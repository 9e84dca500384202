/*
 * Log message supplier reporting a byte array's size as onSuccess.
 */
package camera.capture

public class SuccessLog public constructor(public val data: ByteArray) : Function0<String> {
  override fun invoke(): String {
    return "onSuccess: data.size: ${data.size}"
  }

}
