/*
 * Log message supplier that always returns the fixed text takePicture.
 */
package camera.capture

public object TakePictureTag : Function0<String> {
  override fun invoke(): String {
    return "takePicture"
  }

}
