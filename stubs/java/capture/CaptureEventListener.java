/* Part of the capture library stand-in (see com.norvivex.libcapture.NorvivexCapture): receives its event codes. */
package capture;

public interface CaptureEventListener {
    /** @param code a NorvivexCapture.CaptureState code */
    void onCaptureEvent(int code);
}
