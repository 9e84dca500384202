/*
 * Log message supplier reporting the width given at construction.
 */
package camera.capture

public class StartCameraLog public constructor(public val width: Int) : Function0<String> {
  override fun invoke(): String {
    return "startCamera: width: ${width}"
  }

}
