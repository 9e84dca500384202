/*
 * Activity where the user draws a signature on a custom canvas. onCreate reads the intent extras,
 * resolves the attacher feature class through FeatureManager, reserves a timestamped PNG path
 * under the app's external files directory and adds the canvas to the signature container. A
 * missing extra or an unusable feature finishes the activity. The canvas collects all strokes into
 * one Path and enables the save button on the first touch. In enhanced floor mode, onResume starts
 * a one-second interval that updates the waiting time from inProgressFrom. onPause clears
 * pendingTimer and releases the portrait lock that onResume sets.
 */
package com.norvivex.flex.features.signature

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Bundle
import android.text.InputFilter
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.adapters.ActionPredicateAdapterThree
import app.adapters.Function1ConsumerAdapter
import app.beacons.placement.ClickDispatchListener
import app.callbacks.Clock
import app.disposables.CompositeDisposable
import app.events.ErrorConsumer
import app.features2.FeatureManager
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.map7.ActionClickListener
import app.startup2.BaseFlexActivity
import app.startup2.DispatchingClickListener
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.ctech.R
import config.TaskManagerConfig
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.connection2.AppProvider
import io.reactivex.Observable
import schedulers.MainScheduler
import signature.SignatureTextUpdater
import signature.SignatureTimeUpdater
import signature.ThrowableLogger

/**
 * Activity that captures a handwritten signature on a canvas.
 * @see SignatureFeature
 */
class CaptureSignature : BaseFlexActivity() {
    var nameInput: EditText? = null
    var saveFileCheck: CheckBox? = null
    /**
     * This is read from "signature.extra.attach_id" and is 0 when that extra is absent.
     */
    var attachId: Int = 0
    var canvasContainer: LinearLayout? = null
    var saveButton: Button? = null
    var signatureView: SignatureCanvasView? = null
    var attacherFeature: SignatureFeature.Attacher? = null

    /**
     * createSignatureFile sets this; it stays null if that method throws.
     */
    var signatureFile: File? = null
    var signatureBitmap: Bitmap? = null
    var signatureContainer: LinearLayout? = null
    var waitingTimeView: TextView? = null
    /**
     * When this is null, waitingTimeText returns the error text instead of a duration.
     */
    var inProgressFrom: Date? = null
    /**
     * This is created only in enhanced floor mode; otherwise it stays null and the clear in
     * onPause does nothing.
     */
    var pendingTimer: CompositeDisposable? = null
    var enhancedFloor = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.activity_signature)

        val args = intent.extras
        // Without any extras, the activity closes at once.
        if (args == null) {
            finish()
            return
        }

        attachId = args.getInt("signature.extra.attach_id")
        if (args.containsKey("signature.extra.enable_resolve")) {
            args.getBoolean("signature.extra.enable_resolve")
        }
        if (args.containsKey("signature.extra.in_progress_from")) {
            inProgressFrom = args.getSerializable("signature.extra.in_progress_from") as Date?
        }

        var cls: Class<*>? = null
        try {
            // as? turns a value that is not a Class into null, which the check below handles like
            // a missing extra.
            cls = args.get("signature.extra.attacher_feature") as? Class<*>
        } catch (cce: Exception) {
            finish()
            return
        }

        if (cls == null) {
            finish()
            return
        }

        val feature = AppProvider.serviceHub!!.getService(FeatureManager::class.java)
            .getFeature(cls)
        // The class must resolve to a feature that implements SignatureFeature.Attacher.
        if (feature == null || feature !is SignatureFeature.Attacher) {
            finish()
            return
        }

        attacherFeature = feature

        // finish does not stop onCreate, so the view setup below still runs after a storage
        // failure.
        try {
            createSignatureFile()
        } catch (ex: Exception) {
            SilentCrashHandler(ex)
            Toast.makeText(this@CaptureSignature,
                R.string.signature_storage_error,
                Toast.LENGTH_SHORT).show()
            finish()
        }

        signatureContainer = findViewById(R.id.signature)
        signatureView = SignatureCanvasView(this)
        // -0x1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        signatureView!!.setBackgroundColor(-0x1)
        signatureContainer!!.addView(signatureView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        canvasContainer = signatureContainer

        val sdk = AppPreferences(this)
        // This mode controls the name hint, the 40-character limit, the waiting-time view and the
        // timer.
        enhancedFloor = sdk.taskManagerMode == TaskManagerConfig.AlertMode.ENHANCED_FLOOR

        val clearButton = findViewById<Button>(R.id.clear)
        clearButton?.setOnClickListener(ClickDispatchListener(this, 1))

        saveButton = findViewById(R.id.save)
        // Save stays disabled until the canvas receives its first touch event.
        saveButton?.isEnabled = false
        saveButton?.setOnClickListener(ActionClickListener(this, 2))

        val cancelButton = findViewById<Button>(R.id.cancel)
        cancelButton?.setOnClickListener(DispatchingClickListener(this, 2))

        nameInput = findViewById(R.id.editName)
        saveFileCheck = findViewById(R.id.savefileCheck)
        waitingTimeView = findViewById(R.id.waitingTime)

        if (enhancedFloor) {
            nameInput?.setHint(R.string.signature_enter_last_name)
            nameInput?.filters = arrayOf(InputFilter.LengthFilter(40))
            pendingTimer = CompositeDisposable()
            waitingTimeView?.visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        // The timer disposables are cleared here, before the orientation lock is released.
        pendingTimer?.clear()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onResume() {
        // The portrait lock is requested before super.onResume, and onPause resets it to
        // unspecified.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (enhancedFloor) {
            // Ticks arrive every second on the main thread and go to an adapter around
            // SignatureTimeUpdater; errors are passed to ThrowableLogger.
            Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(MainScheduler.mainThread())
                .doOnSubscribe(Function1ConsumerAdapter(SignatureTextUpdater(this), 12))
                .subscribe(
                    ActionPredicateAdapterThree(SignatureTimeUpdater(this), 14),
                    ErrorConsumer(ThrowableLogger, 17)
                )
        }
        super.onResume()
    }

    /**
     * Throws [RuntimeException] when shared storage is not available.
     */
    fun createSignatureFile() {
        // getExternalFilesDir returns null when shared storage is unavailable, which triggers the
        // exception handled in onCreate.
        val storageDir = applicationContext.getExternalFilesDir(null)
            ?: throw RuntimeException("Shared storage is not currently available")
        val baseDir = "${storageDir.path}/signature/"
        // mkdirs creates any missing folders; an existing folder is left as it is.
        File(baseDir).mkdirs()
        // Locale.ENGLISH keeps ASCII digits on any device. Because names resolve only to the
        // second, two files made within the same second get the same path.
        val timestamp = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.ENGLISH)
            .format(Date())
        signatureFile = File(baseDir, "$timestamp.png")
    }
    /**
     * Drawing surface that appends every touch stroke to a single Path and redraws the whole path
     * each time; nothing in this class resets the path.
     */
    inner class SignatureCanvasView(context: Context?) : View(context, null) {
        /**
         * Holds the bounds of the latest segment and its historical points; invalidate() below
         * still redraws the whole view.
         */
        private val dirtyRect: RectF = RectF()
        val strokePath: Path = Path()
        /**
         * Lets outside code reach the enclosing activity through the view.
         */
        val captureSignature: CaptureSignature get() = this@CaptureSignature
        private val strokePaint: Paint = Paint()
        /**
         * The previous touch point, which starts the next segment's bounds.
         */
        private var lastX: Float = 0.toFloat()
        private var lastY: Float = 0.toFloat()

        init {
            strokePaint.apply {
                isAntiAlias = true
                // -0x1000000 is the ARGB int 0xFF000000, which is opaque black.
                color = -0x1000000
                style = Paint.Style.STROKE
                strokeJoin = Paint.Join.ROUND
                strokeWidth = 5.0f
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            val eventX = event.x
            val eventY = event.y
            // Every touch, including actions ignored below, enables the save button.
            saveButton!!.isEnabled = true
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // moveTo starts a new subpath, so separate strokes are not joined by a line.
                    strokePath.moveTo(eventX, eventY)
                    lastX = eventX
                    lastY = eventY
                    // Returning true on down is what makes the view receive the following move and
                    // up events.
                    return true
                }
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                    dirtyRect.apply {
                        // With lastX 10 and eventX 4, left becomes 4 and right becomes 10.
                        left = if (lastX > eventX) eventX else lastX
                        right = if (lastX < eventX) eventX else lastX
                        top = if (lastY > eventY) eventY else lastY
                        bottom = if (lastY < eventY) eventY else lastY
                    }

                    // Batched samples since the previous event are added in order, so fast strokes
                    // keep their shape.
                    for (i in 0 until event.historySize) {
                        val historicalX = event.getHistoricalX(i)
                        val historicalY = event.getHistoricalY(i)
                        dirtyRect.apply {
                            // Since left is never greater than right, one point can extend at most
                            // one side per axis, which is why else-if is used.
                            if (historicalX < left) {
                                left = historicalX
                            } else if (historicalX > right) {
                                right = historicalX
                            }
                            if (historicalY < top) {
                                top = historicalY
                            } else if (historicalY > bottom) {
                                bottom = historicalY
                            }
                        }
                        strokePath.lineTo(historicalX, historicalY)
                    }

                    strokePath.lineTo(eventX, eventY)
                    // invalidate schedules onDraw, which paints the updated path.
                    invalidate()
                    lastX = eventX
                    lastY = eventY
                    return true
                }
                else -> AppLogger.warning { "Ignored touch event: $event" }
            }
            // Other actions, such as cancel, return false and leave the path unchanged.
            return false
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawPath(strokePath, strokePaint)
        }
    }

    companion object {
        /** Read by the adapters only for this class's static init. */
        const val INITIAL_STATE = 0

        @JvmStatic
        fun waitingTimeText(captureSignature: CaptureSignature): String {
            return if (captureSignature.inProgressFrom != null) {
                // The difference is treated as milliseconds; for example, 3,725,000 gives 1 hour,
                // 2 minutes and 5 seconds.
                val duration = Clock.now() - captureSignature.inProgressFrom!!.time
                val hr = TimeUnit.MILLISECONDS.toHours(duration)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1)
                val seconds = TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1)
                // %02d pads each part to two digits, giving "01:02:05". Hours are not wrapped, so
                // 100 hours prints as 100.
                captureSignature.getString(R.string.signature_waiting_time) + " " + String.format(Locale.getDefault(), "%02d:%02d:%02d", hr, minutes, seconds)
            } else {
                captureSignature.getString(R.string.signature_waiting_time_err)
            }
        }
    }
}
