/*
 * Stand-in for the native capture library's capture view (NorvivexCapture): it is not rebuilt here
 * (camera, hardware encoder and the media stream to the server are native). This plain stand-in
 * keeps the capture's life cycle (open, start/stop sending, close), its configuration and video
 * switch, shows a preview surface, and reports each state change to the listener as the library's
 * event codes, so the call screens run. No frame is captured or sent.
 */
package com.norvivex.libcapture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import capture.CaptureEventListener;
import common.MessageStore;
import diagnostics.CaptureStatusCallback;
import encoder.EncoderSession;

public class NorvivexCapture extends FrameLayout {

    /** The capture's states; each is reported to the listener as its code. */
    public enum CaptureState {
        OPENED(1), STARTED(2), STOPPED(3), CLOSED(4), ERROR(5),
        SURFACE_CREATED(6), SURFACE_DESTROYED(7), SURFACE_CHANGED(8), PREVIEW(9);

        public final int code;

        CaptureState(int code) {
            this.code = code;
        }

        /** The state of an event code, null for an unknown code. */
        public static CaptureState fromCode(int code) {
            for (CaptureState state : values()) {
                if (state.code == code) return state;
            }
            return null;
        }
    }

    /** The camera the capture reads (no device here): its settings and running flag. */
    public static class Camera {
        public CaptureConfig config = new CaptureConfig();
        public boolean previewEnabled;
        private boolean running;

        public void setCameraFacing(int facing) {
            config.cameraFacing = facing;
        }

        public void stop() {
            running = false;
        }

        public void reconfigure() {
            running = true;
        }

        public boolean isRunning() {
            return running;
        }
    }

    public static class CameraSource {
        public final Camera camera = new Camera();

        public Camera getCamera() {
            return camera;
        }
    }

    public static final MessageStore logger = new MessageStore("NorvivexCapture", 2);

    private final CaptureConfig config = new CaptureConfig();
    private CaptureConfig activeConfig = new CaptureConfig();
    private final CameraSource cameraSource = new CameraSource();
    private EncoderSession encoderSession;
    private CaptureState state = CaptureState.CLOSED;
    private CaptureEventListener listener;
    private CaptureStatusCallback statusCallback;
    private boolean videoEnabled = true;
    private long startedAt;
    private SurfaceView surfaceView;
    /** The preview surface placed in a host view by attachView (an offscreen capture has no own view). */
    public SurfaceView surfaceViewOffscreen;
    public int streamStatus;
    public final boolean requiresSurface;

    public NorvivexCapture(Context context, AttributeSet attrs) {
        this(context, attrs, true);
    }

    /** @param onScreen false for a capture without its own view, shown through attachView */
    public NorvivexCapture(Context context, AttributeSet attrs, boolean onScreen) {
        super(context, attrs);
        requiresSurface = !onScreen;
    }

    public CaptureConfig getConfig() {
        return config;
    }

    public CaptureConfig getActiveConfig() {
        return activeConfig;
    }

    public CameraSource getCameraSource() {
        return cameraSource;
    }

    public EncoderSession getEncoderSession() {
        return encoderSession;
    }

    public CaptureState getState() {
        return state;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public boolean getVideoEnabled() {
        return videoEnabled;
    }

    /** Video is sent while it is switched on and the capture runs. */
    public boolean isVideoActive() {
        return videoEnabled && (state == CaptureState.STARTED || state == CaptureState.OPENED);
    }

    public void setVideoEnable(boolean enabled) {
        videoEnabled = enabled;
        config.isVideoMute = !enabled;
    }

    /** Milliseconds since sending started, 0 when not sending. */
    public long getDuration() {
        return state == CaptureState.STARTED ? System.currentTimeMillis() - startedAt : 0;
    }

    /** Opens the capture with a copy of the configuration; with a preview it shows its surface. */
    public void open(CaptureConfig captureConfig, CaptureEventListener eventListener, boolean preview) {
        listener = eventListener;
        start(captureConfig, preview);
        if (preview && surfaceView == null) {
            surfaceView = new SurfaceView(getContext());
            addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            report(CaptureState.SURFACE_CREATED);
        }
    }

    /** The remote video capture screen's name for open. */
    public void start(CaptureConfig captureConfig, CaptureEventListener eventListener, boolean preview) {
        open(captureConfig, eventListener, preview);
    }

    /** Opens a capture without its own view; attachView shows it later. */
    public void prepare(CaptureConfig captureConfig, CaptureStatusCallback callback, boolean preview) {
        statusCallback = callback;
        start(captureConfig, preview);
    }

    private void start(CaptureConfig captureConfig, boolean preview) {
        activeConfig = new CaptureConfig(captureConfig);
        activeConfig.isPreviewEnabled = preview;
        cameraSource.camera.config = activeConfig;
        cameraSource.camera.previewEnabled = preview;
        cameraSource.camera.reconfigure();
        encoderSession = new EncoderSession(new CaptureConfig(activeConfig));
        report(CaptureState.OPENED);
    }

    /** Shows the capture in a host view. */
    public void attachView(View view, boolean previewEnabled) {
        if (!(view instanceof ViewGroup)) return;
        if (surfaceViewOffscreen == null) surfaceViewOffscreen = new SurfaceView(getContext());
        if (surfaceViewOffscreen.getParent() == null) ((ViewGroup) view).addView(surfaceViewOffscreen);
        activeConfig.isPreviewEnabled = previewEnabled;
        report(CaptureState.SURFACE_CREATED);
    }

    public void startStreaming() {
        if (state == CaptureState.CLOSED || state == CaptureState.STARTED) return;
        startedAt = System.currentTimeMillis();
        report(CaptureState.STARTED);
    }

    public void stopStreaming() {
        if (state != CaptureState.STARTED) return;
        report(CaptureState.STOPPED);
    }

    public void startCapture() {
        startStreaming();
    }

    public void startSending() {
        startStreaming();
    }

    public void stopSending() {
        stopStreaming();
    }

    public void close() {
        if (state == CaptureState.CLOSED) return;
        cameraSource.camera.stop();
        if (encoderSession != null) encoderSession.release();
        if (surfaceView != null) {
            removeView(surfaceView);
            surfaceView = null;
            report(CaptureState.SURFACE_DESTROYED);
        }
        report(CaptureState.CLOSED);
    }

    public void release() {
        close();
        listener = null;
        statusCallback = null;
    }

    public void onStart() {
    }

    public void onResume() {
        if (state == CaptureState.STOPPED) cameraSource.camera.reconfigure();
    }

    public void onPause() {
        cameraSource.camera.stop();
    }

    public void onStop() {
    }

    public void onHostStart() {
        onStart();
    }

    public void onHostResume() {
        onResume();
    }

    public void onHostPause() {
        onPause();
    }

    public void onHostStop() {
        onStop();
    }

    public void onHostDestroy() {
        release();
    }

    private void report(CaptureState newState) {
        if (newState != CaptureState.SURFACE_CREATED && newState != CaptureState.SURFACE_DESTROYED) state = newState;
        logger.log("state " + newState);
        if (listener != null) listener.onCaptureEvent(newState.code);
        if (statusCallback != null) statusCallback.onCaptureStatus(newState.code);
    }
}
