package com.norvivex.flex.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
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
import java.util.concurrent.TimeUnit

/**
 * The microphone's level as a wave: while attached, each tick AudioWaveUpdater rebuilds the two
 * paths from the recent levels and the view is redrawn while visible.
 */
class AudioInputWaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /** The last level (0..100); without a new one it halves each tick. */
    var level: Int = 0
    var hasNewLevel: Boolean = false
    /** Set by the PTT screen with each new level. */
    var levelChanged: Boolean
        get() = hasNewLevel
        set(value) { hasNewLevel = value }

    val levels = LinkedList<Int>()
    var pointCount: Int = 32
    val topPath = Path()
    val bottomPath = Path()
    /** How far the bottom wave is drawn above the top one, in pixels. */
    var waveOffset: Float = 4f

    private val topPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(160, 0, 150, 136) }
    private val bottomPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(96, 0, 150, 136) }
    private var ticks: Disposable? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val update = AudioWaveUpdater(this)
        val visible = VisibilityPredicate(this)
        val redraw = InvalidateAction(this)
        ticks = Observable.interval(TICK_MILLIS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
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

    private companion object {
        const val TICK_MILLIS = 50L
    }
}
