/*
 * Holds one capture session's settings as public mutable fields: source, camera, audio, video
 * encoder and transcoding values that other code reads and writes directly. Three enums map
 * integer codes to constants through static byValue maps, getVideoWidth and getVideoHeight turn
 * the chosen resolution and orientation into pixel sizes, and isCaptureVideo and isCaptureAudio
 * decode bits of captureFlags. reset restores defaults for most fields, and the copy constructor
 * takes every field from another instance, sharing its object references. dump writes the current
 * state to the shared LOG store.
 */
package com.norvivex.libcapture;

import android.media.MediaCodecInfo;
import android.media.MediaRecorder.AudioSource;

import common.ExternalCamera;
import common.MessageStore;

import java.util.HashMap;
import java.util.List;

import app.connection2.SocketHandler;
import app.connection2.StateListener;

public final class CaptureConfig {
    /**
     * Each constant's name gives its landscape size, and value is a fixed integer code that is
     * independent of declaration order. For example, byValue.get(4) returns VR_3840x2160, and a
     * code with no constant returns null.
     */
    public enum VideoResolution {
        VR_1920x1080 (0),
        VR_1280x720 (1),
        VR_720x480 (2),
        VR_320x240 (3),
        VR_3840x2160 (4),
        VR_720x576 (5),
        VR_640x480 (6),
        VR_352x288 (7),
        VR_176x144 (8),
        VR_640x360 (9),
        VR_720x405 (10),
        VR_864x486 (11),
        VR_960x540 (12),
        VR_4096x2160 (13),
        VR_1920x1200 (14),
    ;

        /**
         * Filled in the static initializer after all constants exist; the codes are distinct, so
         * each constant ends up with exactly one entry.
         */
        static public final HashMap<Integer, VideoResolution> byValue = new HashMap<>();

        static {
            for (VideoResolution vr : VideoResolution.values()) {
                byValue.put(vr.value, vr);
            }
        }

        public final int value;

        VideoResolution(int value) {
            this.value = value;
        }
    }

    /**
     * The codes are not contiguous (-1, 1, 2, 4), so a lookup must go through byValue rather than
     * by ordinal; dump prints captureSource this way.
     */
    public enum PpMode {
        PP_MODE_CAMERA (-1),
        PP_MODE_VIRTUAL_DISPLAY (1),
        PP_MODE_SURFACE (2),
        PP_MODE_OFFSCREEN_SURFACE (4),
    ;

        static public final HashMap<Integer, PpMode> byValue = new HashMap<>();

        static {
            for (PpMode vr : PpMode.values()) {
                byValue.put(vr.value, vr);
            }
        }

        public final int value;

        PpMode(int value) {
            this.value = value;
        }
    }

    /**
     * Codes 0 and 1 map through byValue in the same way as the other two enums.
     */
    public enum TranscodeType {
        VT_HW_DEC(0),
        VT_RND_WND(1),

        ;
        static public final HashMap<Integer, TranscodeType> byValue = new HashMap<>();

        static {
            for (TranscodeType vr : TranscodeType.values()) {
                byValue.put(vr.value, vr);
            }
        }

        public final int value;

        TranscodeType(int value) {
            this.value = value;
        }
    }

    /**
     * Static, so a single store is shared by all instances; dump writes every line here.
     */
    static public MessageStore LOG = new MessageStore("NorvivexCaptureConfig", 2);

    // Base config
    public long                         norvivexSessionId = -1;
    public int                          norvivexFlags = 0;
    public int                          mtu = 4096;

    public int                          audioSamplingRate = 44100;
    public int                          audioChannels = 2;
    public int                          audioBitrate = 128;
    public boolean                      isAudioMute = false;
    public String                       audioFormat = "audio/g711-alaw";
    public int                          audioSource = AudioSource.MIC;
    public boolean                      isAudioSco = false;

    public boolean                      isAudioReady = true;
    public boolean                      isAudioEnabled = true;
    public boolean                      isAudioActive = true;
    public boolean                      isUseAudioVBR = true;
    public boolean                      isUseAudioFEC = true;
    public int                          audioPacketLossPercent = 20;
    public int                          audioComplexity = -1;
    public boolean                      isVideoMute = false;
    public float                        audioMicGainFactor = 1.0f;

    /**
     * 0 selects the landscape size in resolveWidth and resolveHeight; any other value, not just
     * one specific angle, swaps width and height.
     */
    public int                          videoOrientation = 0;
    public int                          transCount = 1;

    public String                       url = "";

    /**
     * Holds a PpMode code rather than the enum itself; the default -1 is the camera mode.
     */
    public int                          captureSource = PpMode.PP_MODE_CAMERA.value;
    /**
     * Bit mask in which bit 0 means capture video and bit 1 means capture audio. The default -1
     * has every bit set, so both checks are true; a value of 2 gives audio only.
     */
    public int                          captureFlags = -1;

    // Camera configuration
    public int                          cameraFacing = 0;
    public int                          cameraFilter = 0;
    public String                       cameraTag = "";
    public String                       cameraKey = "";
    public boolean                      cameraSurfaceOnTop = false;
    public boolean                      isCaptureContinuePts = false;

    public SocketHandler                surface = null;
    /**
     * Has no initializer, so it starts as false; reset and the copy constructor set it explicitly.
     */
    public boolean                      isPreviewEnabled;

    public ExternalCamera               externalCamera = null;

    public StateListener                externalSource = null;

    public boolean                      isUseAVSync = true;

    public boolean                      isStreaming = true;

    // Video encoder config
    public VideoResolution videoResolution = VideoResolution.VR_1280x720;
    public int videoBitrate = 1000;
    public int videoFramerate = 30;
    public int videoKeyFrameInterval = 1;
    /**
     * Android's constant for the AVC baseline profile; reset restores this same value.
     */
    public int videoAvcProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
    public int videoBitrateMode = -1;
    public int videoMaxLatency = 0;
    /**
     * Stays null until it is assigned, and the copy constructor makes the copy share the source's
     * list.
     */
    public List<VideoResolution> supportedResolutions = null;

    // Transcoding config
    public boolean                      isTranscoding = false;
    public int                          transWidth = 256;
    public int                          transHeight = 144;
    /**
     * A double initialized from a float literal; 2.0 is represented exactly, so no precision is
     * lost.
     */
    public double                       transFps = 2.0f;
    public String                       transFormat = "video/raw";
    public TranscodeType                transType = TranscodeType.VT_HW_DEC;

    /**
     * Stores url as given before any parsing, so the field is set even when no port is found; a
     * null url fails at indexOf after the assignment.
     */
    public void setUrl(String url) {
        this.url = url;

        //
        // Try to parse Host branch
        //

        String temp = url;
        int pos;

        pos = temp.indexOf("://");
        if (pos >= 0) {
            temp = temp.substring(pos+3);
        }

        // Only the first ':' after the scheme is used, so in "host:554/live" the port search
        // starts at "554/live".
        pos = temp.indexOf(':');
        if (pos < 0) {
            // Could not determine server port or service name part
            return;
        }

        temp = temp.substring(pos+1);
        pos = temp.indexOf('/');
        // The port text runs up to the next '/', or to the end when there is none. For example,
        // "554/live" gives "554". If '/' comes right after the colon (pos 0), the whole remainder
        // such as "/live" is taken and fails to parse.
        String strPort = (pos > 0 ? temp.substring(0, pos) : temp);
        // The parsed number is not kept; a non-numeric port only prints a stack trace and does not
        // stop the method.
        try {
            Integer.parseInt(strPort);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads videoOrientation at call time, so changing the orientation changes this result without
     * touching videoResolution.
     */
    public int getVideoWidth() {
        return resolveWidth(videoResolution);
    }

    public int getVideoHeight() {
        return resolveHeight(videoResolution);
    }

    /**
     * Tests bit 0 of captureFlags; isCaptureAudio below tests bit 1 in the same way.
     */
    public boolean isCaptureVideo() {
        return (captureFlags & 1) != 0;
    }

    public boolean isCaptureAudio() {
        return (captureFlags & 2) != 0;
    }

    /**
     * Every one of the 15 constants has a case, so for the current enum the trailing return of 1
     * is reached only to satisfy the compiler; a null argument throws at the switch. For example,
     * VR_1920x1200 with videoOrientation 90 gives 1200 here and 1920 from resolveHeight.
     */
    public int resolveWidth(VideoResolution res) {
        switch (res) {
            case VR_1920x1080:
                return videoOrientation == 0 ? 1920 : 1080;
            case VR_1280x720:
                return videoOrientation == 0 ? 1280 : 720;
            case VR_720x480:
                return videoOrientation == 0 ? 720 : 480;
            case VR_320x240:
                return videoOrientation == 0 ? 320 : 240;
            case VR_3840x2160:
                return videoOrientation == 0 ? 3840 : 2160;
            case VR_720x576:
                return videoOrientation == 0 ? 720 : 576;
            case VR_640x480:
                return videoOrientation == 0 ? 640 : 480;
            case VR_352x288:
                return videoOrientation == 0 ? 352 : 288;
            case VR_176x144:
                return videoOrientation == 0 ? 176 : 144;
            case VR_640x360:
                return videoOrientation == 0 ? 640 : 360;
            case VR_720x405:
                return videoOrientation == 0 ? 720 : 405;
            case VR_864x486:
                return videoOrientation == 0 ? 864 : 486;
            case VR_960x540:
                return videoOrientation == 0 ? 960 : 540;
            case VR_4096x2160:
                return videoOrientation == 0 ? 4096 : 2160;
            case VR_1920x1200:
                return videoOrientation == 0 ? 1920 : 1200;
        }
        return 1;
    }

    /**
     * Mirrors resolveWidth case for case with the two sizes in the opposite order, so width and
     * height are always swapped together.
     */
    public int resolveHeight(VideoResolution res) {
        switch (res) {
            case VR_1920x1080:
                return videoOrientation == 0 ? 1080 : 1920;
            case VR_1280x720:
                return videoOrientation == 0 ? 720 : 1280;
            case VR_720x480:
                return videoOrientation == 0 ? 480 : 720;
            case VR_320x240:
                return videoOrientation == 0 ? 240 : 320;
            case VR_3840x2160:
                return videoOrientation == 0 ? 2160 : 3840;
            case VR_720x576:
                return videoOrientation == 0 ? 576 : 720;
            case VR_640x480:
                return videoOrientation == 0 ? 480 : 640;
            case VR_352x288:
                return videoOrientation == 0 ? 288 : 352;
            case VR_176x144:
                return videoOrientation == 0 ? 144 : 176;
            case VR_640x360:
                return videoOrientation == 0 ? 360 : 640;
            case VR_720x405:
                return videoOrientation == 0 ? 405 : 720;
            case VR_864x486:
                return videoOrientation == 0 ? 486 : 864;
            case VR_960x540:
                return videoOrientation == 0 ? 540 : 960;
            case VR_4096x2160:
                return videoOrientation == 0 ? 2160 : 4096;
            case VR_1920x1200:
                return videoOrientation == 0 ? 1200 : 1920;
        }
        return 1;
    }

    /**
     * Writes one block framed by "=>" and "<=" lines. The "get..." labels print raw field values,
     * except captureSource, which is shown through PpMode.byValue, so an unknown code prints as
     * null.
     */
    public void dump() {
        LOG.log("=>");
        LOG.log("NorvivexCaptureConfig: ");
        LOG.log("  State: "+
            "isStreaming="+isStreaming+
            " isTranscoding="+isTranscoding+
            " norvivexSessionId="+norvivexSessionId+
            " norvivexFlags="+norvivexFlags+
            " MTU="+mtu
        );
        // Source
        LOG.log("  Source:");
        LOG.log("    getCaptureMode="+captureFlags+" isCaptureVideo="+isCaptureVideo()+" isCaptureAudio="+isCaptureAudio());
        LOG.log("    getCaptureSource="+ CaptureConfig.PpMode.byValue.get(captureSource));
        LOG.log("    getVideoOrientation="+videoOrientation);
        LOG.log("    getCameraFacing="+cameraFacing+" getCameraFilter="+cameraFilter);
        LOG.log("    isCameraSurfaceOnTop="+cameraSurfaceOnTop);
        LOG.log("    isCaptureContinuePts="+isCaptureContinuePts);
        LOG.log("    isExternalCamera="+(externalCamera != null));

        // Channels
        LOG.log("  Channels:");

        // Main
        LOG.log("    Main:");
        LOG.log("      getVideoBitrate="+videoBitrate+" getVideoBitrateMode="+videoBitrateMode);
        LOG.log("      getVideoFramerate="+videoFramerate+" getVideoKeyFrameInterval="+videoKeyFrameInterval);
        LOG.log("      getVideoResolution="+videoResolution);
        LOG.log("      getVideoAVCProfile="+videoAvcProfile);
        LOG.log("      getVideoMaxLatency="+videoMaxLatency);

        // Streaming
        LOG.log("  Streaming isStreaming()="+isStreaming+". Actual only in CaptureState.Started");

        // Audio
        LOG.log("  Audio:");
        LOG.log("    isCaptureAudio="+isCaptureAudio());
        LOG.log("    isAudioMute="+isAudioMute);
        LOG.log("    isUseAVSync="+isUseAVSync);
        LOG.log("    getAudioFormat="+audioFormat+" getAudioSamplingRate="+audioSamplingRate);
        LOG.log("    getAudioChannels="+audioChannels+" getAudioBitrate="+audioBitrate);
        LOG.log("    getAudioSource="+audioSource);
        LOG.log("    getAudioSCO="+isAudioSco);
        LOG.log("    isUseAudioVBR="+isUseAudioVBR+" isUseAudioFEC="+isUseAudioFEC+" audioPacketLossPers="+audioPacketLossPercent+" audioComplexity="+audioComplexity);
        LOG.log("    audioMicGainFactor="+audioMicGainFactor);

        // Transcoding
        LOG.log("  Transcoding:");
        LOG.log("    isTranscoding="+isTranscoding);
        LOG.log("    getTransType="+transType);
        LOG.log("    getTransWidth="+transWidth+" getTransHeight="+transHeight);
        LOG.log("    getTransFps="+transFps+" getTransFormat="+transFormat);
        
        LOG.log("<=");
    }

    /**
     * Reset members to default values
     *
     */
    public void reset() {
        // Not reset here, and kept at their current values: norvivexSessionId, norvivexFlags, mtu,
        // audioFormat, url, captureSource, captureFlags, externalSource, videoKeyFrameInterval and
        // supportedResolutions.
        cameraFacing = 0;
        cameraFilter = 0;
        cameraTag = "";
        cameraKey = "";
        cameraSurfaceOnTop = false;
        isCaptureContinuePts = false;
        surface = null;
        externalCamera = null;
        isPreviewEnabled = false;

        audioSamplingRate = 44100;
        audioChannels = 2;
        audioBitrate = 128;
        audioSource = AudioSource.MIC;
        isUseAudioVBR = true;
        isUseAudioFEC = true;
        audioPacketLossPercent = 20;
        audioComplexity = -1;

        videoResolution = VideoResolution.VR_1280x720;
        videoBitrate = 1000;
        videoFramerate = 30;
        videoOrientation = 0;
        videoMaxLatency = 0;

        isUseAVSync = true;

        isAudioSco = false;
        isAudioEnabled = true;
        isAudioActive = true;
        isAudioReady = true;
        isAudioMute = false;

        isVideoMute = false;

        audioMicGainFactor = 1.0f;

        videoAvcProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
        videoBitrateMode = -1;

        isStreaming = true;

        // Transcoding
        isTranscoding = false;
        transWidth = 256;
        transHeight = 144;
        transFps = 2.0f;
        transFormat = "video/raw";
        transType = TranscodeType.VT_HW_DEC;

        transCount = 1;
    }

    /**
     * Field initializers run before the body, so reset rewrites largely the same defaults and
     * additionally sets isPreviewEnabled to false explicitly.
     */
    public CaptureConfig() {
        reset();
    }

    /**
     * Load settings from other instance
     *
     */
    public CaptureConfig(CaptureConfig source) {
        // A null source gives the same state as the no-argument constructor. Otherwise every field
        // is copied by assignment, so surface, externalCamera, externalSource,
        // supportedResolutions and the string fields are shared with the source rather than
        // duplicated, and later changes to those shared objects show in both instances.
        if (source == null) // If no input data init with default values
        {
            reset();
        } else {
            // Set field by field from source instance
            norvivexSessionId = source.norvivexSessionId;
            norvivexFlags = source.norvivexFlags;
            mtu = source.mtu;
            audioSamplingRate = source.audioSamplingRate;
            audioChannels = source.audioChannels;
            audioBitrate = source.audioBitrate;
            isAudioMute = source.isAudioMute;
            audioFormat = source.audioFormat;
            audioSource = source.audioSource;
            isAudioSco = source.isAudioSco;
            isAudioEnabled = source.isAudioEnabled;
            isAudioActive = source.isAudioActive;
            isAudioReady = source.isAudioReady;
            isUseAudioVBR = source.isUseAudioVBR;
            isUseAudioFEC = source.isUseAudioFEC;
            audioPacketLossPercent = source.audioPacketLossPercent;
            audioComplexity = source.audioComplexity;
            isVideoMute = source.isVideoMute;
            audioMicGainFactor = source.audioMicGainFactor;
            videoOrientation = source.videoOrientation;
            transCount = source.transCount;
            captureSource = source.captureSource;
            captureFlags = source.captureFlags;
            cameraFacing = source.cameraFacing;
            cameraFilter = source.cameraFilter;
            cameraTag = source.cameraTag;
            cameraKey = source.cameraKey;
            cameraSurfaceOnTop = source.cameraSurfaceOnTop;
            isCaptureContinuePts = source.isCaptureContinuePts;
            surface = source.surface;
            isPreviewEnabled = source.isPreviewEnabled;
            externalCamera = source.externalCamera;
            externalSource = source.externalSource;
            isUseAVSync = source.isUseAVSync;
            isStreaming = source.isStreaming;
            url = source.url;
            videoResolution = source.videoResolution;
            videoBitrate = source.videoBitrate;
            videoFramerate = source.videoFramerate;
            videoKeyFrameInterval = source.videoKeyFrameInterval;
            videoAvcProfile = source.videoAvcProfile;
            videoBitrateMode = source.videoBitrateMode;
            videoMaxLatency = source.videoMaxLatency;
            // This instance's field initializer has already set the list to null, so a null source
            // list leaves it null either way.
            if (source.supportedResolutions != null) {
                supportedResolutions = source.supportedResolutions;
            }
            isTranscoding = source.isTranscoding;
            transWidth = source.transWidth;
            transHeight = source.transHeight;
            transFps = source.transFps;
            transFormat = source.transFormat;
            transType = source.transType;
        }
    }
}
