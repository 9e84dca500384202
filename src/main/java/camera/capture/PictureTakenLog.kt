/*
 * Log message supplier reporting the byte count of a taken picture.
 */
package camera.capture

public class PictureTakenLog public constructor(public val data: ByteArray) : Function0<String> {
  override fun invoke(): String {
    return "onPictureTaken: data.size: ${data.size}"
  }

}
