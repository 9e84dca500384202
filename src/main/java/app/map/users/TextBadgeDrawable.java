package app.map.users;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * A rounded translucent grey badge with centred bold white text. The static paints are shared by
 * every instance, so changing them changes all badges.
 */
public final class TextBadgeDrawable extends Drawable {

    public final static Paint backgroundPaint;
    public final static TextPaint textPaint;

    static {
        backgroundPaint = new Paint();
        backgroundPaint.setARGB(0x77, 0x77, 0x77, 0x77);
        textPaint = new TextPaint();
        textPaint.setTextSize(20);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(0xffffffff);
    }

    public final String text;
    public final Rect textBounds;

    public TextBadgeDrawable(String text) {
        this.text = text;
        textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The negative inset grows the measured text box by 16 px on each side, e.g. text 40x14
        // gives an intrinsic size of 72x46.
        textBounds.inset(-16, -16);

    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF rect = new RectF(bounds);
        // The background moves down 4 px and shrinks 8 px per side. The baseline is 12 px above
        // the bottom, matching that shift and inset.
        rect.offset(0, 4);
        rect.inset(8, 8);
        canvas.drawRoundRect(rect, 2, 2, backgroundPaint);
        canvas.drawText(text, bounds.exactCenterX(), bounds.bottom - 8 - 4, textPaint);
    }

    /**
     * Alpha and colour filters are ignored, and the drawable always reports itself as translucent.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return textBounds.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return textBounds.width();
    }
}
