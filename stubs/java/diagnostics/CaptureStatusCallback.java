/* Part of the capture library stand-in (see com.norvivex.libcapture.NorvivexCapture): receives an offscreen capture's status codes. */
package diagnostics;

public interface CaptureStatusCallback {
    /** @param status a NorvivexCapture.CaptureState code */
    void onCaptureStatus(int status);

    /** The capture has stopped producing frames (StreamingController ignores it). */
    void onCaptureIdle();
}
