/* Part of the capture library stand-in (see com.norvivex.libcapture.NorvivexCapture): whether a capture screen holds the camera. */
package capture;

public final class CaptureStatus {
    public static volatile boolean state;

    private CaptureStatus() {
    }
}
