/*
 * A custom ConstraintLayout that inflates view_alarm_clock into itself and shows a clock face
 * whose background swaps between two drawables. init reads colors, sizes, guideline fractions, the
 * time pattern and the texts from ThemeAttrIds.COMPONENT_ATTRS. It applies them to the inner
 * layout, the text view and four guidelines. setActive switches the background and the text
 * visibility. setTime updates the text only while the view is active, so a time passed while
 * inactive is dropped and the old text stays until the next call.
 */
package com.norvivex.flex.features.yellow_alarm

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.norvivex.flex.ctech.R
import app.resources.ThemeAttrIds
import util.makeGone
import util.makeVisible
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

@SuppressLint("RestrictedApi")
class AlarmClockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_STYLE_INDEX,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Starts false, matching the inactive background set in init. setActive acts only on a change,
     * so a first setActive(false) leaves the text view as the layout inflated it.
     */
    private var active = false

    @DrawableRes
    private var activeBackgroundRes: Int = R.drawable.ic_yellow_alarm_active

    @DrawableRes
    private var inactiveBackgroundRes: Int = R.drawable.ic_yellow_alarm_inactive

    /**
     * The pattern and the GMT zone make a count of seconds print as a plain clock reading, e.g.
     * 3725 s gives 01:02:05.
     */
    private var timeFormat: SimpleDateFormat =
        SimpleDateFormat("HH:mm:ss", Locale.US)
            .apply {
                timeZone = TimeZone.getTimeZone("GMT")
            }

    /**
     * Shown instead of a time when setTime gets zero or less.
     */
    private var initialText: String =
        context.getString(R.string.yellow_initialize)

    private val rootLayout: ConstraintLayout
    private val textView: AppCompatTextView

    init {
        // Fallbacks used when an attribute is absent; they match the defaults passed to the
        // getters below, before those are converted to pixels.
        var textColor = Color.WHITE
        var widthSize = 2F
        var widthMin = 12F
        var widthMax = 60F
        var rootWidth = 200F
        var rootHeight = 200F
        var topPercent = 0.35F
        var bottomPercent = 0.75F
        var leftPercent = 0.2F
        var rightPercent = 0.8F

        // With both style arguments 0, no default style is consulted; unset attributes take the
        // fallback given to each getter.
        context.obtainStyledAttributes(
            attrs,
            ThemeAttrIds.COMPONENT_ATTRS,
            0,
            0
        ).apply {
            try {
                textColor = getColor(
                    R.styleable.component_alarm_clock_textColor,
                    Color.WHITE
                )

                // The pattern falls back to the current "HH:mm:ss". A new SimpleDateFormat starts
                // in the device's default zone, so GMT has to be set again.
                timeFormat = SimpleDateFormat(
                    getString(R.styleable.component_alarm_clock_timeFormat) ?: timeFormat.toPattern(),
                    Locale.US
                ).apply {
                    timeZone = TimeZone.getTimeZone("GMT")
                }

                initialText = getString(R.styleable.component_alarm_clock_initialText)
                    ?: context.getString(R.string.yellow_initialize)


                // getDimension returns pixels, and the fallbacks are converted to match, e.g. 2 sp
                // at a scaled density of 2.0 becomes 4 px.
                widthSize = getDimension(
                    R.styleable.component_alarm_clock_textAutoSizeStep,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2F, context.resources.displayMetrics)
                )

                widthMin = getDimension(
                    R.styleable.component_alarm_clock_textAutoSizeMinTextSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12F, context.resources.displayMetrics)
                )

                widthMax = getDimension(
                    R.styleable.component_alarm_clock_textAutoSizeMaxTextSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 60F, context.resources.displayMetrics)
                )

                rootWidth = getDimension(
                    R.styleable.component_alarm_clock_clockMaxWidth,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200F, context.resources.displayMetrics)
                )

                rootHeight = getDimension(
                    R.styleable.component_alarm_clock_clockMaxHeight,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200F, context.resources.displayMetrics)
                )

                // Read as plain fractions and passed unchanged to setGuidelinePercent on the
                // matching guideline below.
                topPercent = getFloat(
                    R.styleable.component_alarm_clock_glTextTopPercent,
                    0.35F
                )

                bottomPercent = getFloat(
                    R.styleable.component_alarm_clock_glTextBottomPercent,
                    0.75F
                )

                leftPercent = getFloat(
                    R.styleable.component_alarm_clock_glTextLeftPercent,
                    0.2F
                )

                rightPercent = getFloat(
                    R.styleable.component_alarm_clock_glTextRightPercent,
                    0.8F
                )

                activeBackgroundRes = getResourceId(
                    R.styleable.component_alarm_clock_clockActiveBackground,
                    R.drawable.ic_yellow_alarm_active
                )

                inactiveBackgroundRes = getResourceId(
                    R.styleable.component_alarm_clock_clockInactiveBackground,
                    R.drawable.ic_yellow_alarm_inactive
                )

            } finally {
                // Runs in finally so the TypedArray is released even when a getter throws, e.g. on
                // an attribute value of the wrong type.
                recycle()
            }
        }


        // Attaches the layout under this view. Each lookup below uses !!, so the layout must
        // contain every id or construction throws.
        val root = inflate(
            context,
            R.layout.view_alarm_clock,
            this
        )

        rootLayout = root
            .findViewById<ConstraintLayout>(R.id.clAlarmClockRoot)!!
            .apply {
                // Sizes are already in pixels, e.g. the default of 200 dp at density 2.0 gives
                // 400 px.
                maxHeight = rootHeight.roundToInt()

                maxWidth = rootWidth.roundToInt()

                // The view starts inactive, so the inactive drawable is shown first.
                setBackgroundResource(inactiveBackgroundRes)
            }

        textView = root
            .findViewById<AppCompatTextView>(R.id.tvAlarmClockText)!!
            .apply {
                setTextColor(textColor)
                // Auto-size takes whole numbers, so min, max and step are rounded and read as pixels.
                setAutoSizeTextTypeUniformWithConfiguration(
                    widthMin.roundToInt(),
                    widthMax.roundToInt(),
                    widthSize.roundToInt(),
                    TypedValue.COMPLEX_UNIT_PX
                )
            }

        root.findViewById<Guideline>(R.id.glTextTop)!!
            .setGuidelinePercent(topPercent)

        root.findViewById<Guideline>(R.id.glTextStart)!!
            .setGuidelinePercent(leftPercent)

        root.findViewById<Guideline>(R.id.glTextBottom)!!
            .setGuidelinePercent(bottomPercent)

        root.findViewById<Guideline>(R.id.glTextEnd)!!
            .setGuidelinePercent(rightPercent)
    }

    fun setActive(value: Boolean) {
        if (active != value) {
            active = value

            if (value) {
                rootLayout.setBackgroundResource(activeBackgroundRes)
                textView.makeVisible()
            } else {
                rootLayout.setBackgroundResource(inactiveBackgroundRes)
                textView.makeGone()
            }

            // Requests a redraw after the background and the visibility change.
            invalidate()
        }
    }

    fun setTime(time: Long) {
        if (active) {
            // Times above DEFAULT_INITIAL_TIME are seconds, converted to milliseconds for Date. HH
            // is the hour of the day, so 90000 s (25 h) shows 01:00:00.
            textView.text = if (time > DEFAULT_INITIAL_TIME) {
                timeFormat.format(Date(TimeUnit.SECONDS.toMillis(time)))
            } else {
                initialText
            }
        }
    }

    companion object {
        /**
         * Passing 0 as the default style attribute means no theme attribute supplies a default
         * style.
         */
        @AttrRes
        private const val DEFAULT_STYLE_INDEX: Int = 0

        /**
         * Threshold for setTime: this value and anything below it show initialText.
         */
        const val DEFAULT_INITIAL_TIME: Long = 0L
    }
}
