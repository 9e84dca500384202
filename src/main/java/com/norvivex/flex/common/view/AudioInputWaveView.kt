package com.norvivex.flex.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import app.ui.widget.AudioWaveUpdater
import app.ui.widget.InvalidateAction
import app.ui.widget.VisibilityPredicate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.TimeUnit

/**
 * The microphone level wave of the PTT screen. The screen hands in each level ([level],
 * [levelChanged]); while attached, every tick AudioWaveUpdater turns the recent levels into the
 * two wave paths, and the view redraws while it is visible.
 */
class AudioInputWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /** The latest microphone level, 0..100; halved on each tick without a new one. */
    var level = 0

    /** Set when a level arrives between two ticks. */
    var hasNewLevel = false

    /** [hasNewLevel] under the name the PTT screen sets it by. */
    var levelChanged: Boolean
        get() = hasNewLevel
        set(value) {
            hasNewLevel = value
        }

    /** The last [pointCount] levels, oldest first. */
    val levels: Queue<Int> = LinkedList()
    val pointCount = POINT_COUNT
    val topPath = Path()
    val bottomPath = Path()

    /** How far the lower wave is drawn above the upper one, in pixels. */
    var waveOffset = 0f

    private val topPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = TOP_COLOR; style = Paint.Style.FILL }
    private val bottomPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = BOTTOM_COLOR; style = Paint.Style.FILL }
    private var ticks: Disposable? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val update = AudioWaveUpdater(this)
        val visible = VisibilityPredicate(this)
        val redraw = InvalidateAction(this)
        // Paths are rebuilt and drawn on the main thread only, so onDraw never sees a half-built path.
        ticks = Observable.interval(TICK_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .map { update(it) }
            .filter { visible(it) }
            .subscribe { redraw(it) }
    }

    override fun onDetachedFromWindow() {
        ticks?.dispose()
        ticks = null
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(bottomPath, bottomPaint)
        canvas.drawPath(topPath, topPaint)
    }

    companion object {
        private const val POINT_COUNT = 16
        private const val TICK_MS = 50L
        private const val TOP_COLOR = 0xFF388E3C.toInt()
        private const val BOTTOM_COLOR = 0x80388E3C.toInt()
    }
}
