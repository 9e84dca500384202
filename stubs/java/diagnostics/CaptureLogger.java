/* Part of the capture library stand-in (see com.norvivex.libcapture.NorvivexCapture): the library's debug log switch. */
package diagnostics;

public final class CaptureLogger {
    public static volatile boolean debugEnabled;

    private CaptureLogger() {
    }
}
