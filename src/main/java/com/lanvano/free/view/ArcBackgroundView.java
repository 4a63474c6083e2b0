/*
 * Paints a white filled circular arc behind a FrameLayout's children and makes the view taller so
 * the curve fits. onMeasure derives the circle's bounds and the extra height from the measured
 * width, and onDraw rebuilds the path from those bounds on each draw.
 */
package com.lanvano.free.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import timber.log.Timber;

public final class ArcBackgroundView extends FrameLayout {
    public final Path arcPath = new Path();
    public final RectF arcBounds = new RectF();
    public float arcOffset;
    public final Paint backgroundPaint;

    public ArcBackgroundView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        this.backgroundPaint = paint;
        // ViewGroups skip onDraw by default; without this the arc is never painted.
        setWillNotDraw(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = getMeasuredWidth();
        // Square of side 3×width centred on the view's middle, giving radius 1.5×width with the
        // top of the circle at y=0.
        this.arcBounds.set(-width, 0.0f, 2 * width, 3 * width);
        float halfWidth = 0.5f * width;
        float radius = 1.5f * width;
        // Height of the arc across the view's width: radius minus the centre's distance to the chord at the edges
        float chordDistance = (float) Math.sqrt(((float) Math.pow(radius, 2)) - ((float) Math.pow(halfWidth, 2)));
        Timber.d("a= " + halfWidth + ", b=" + chordDistance + ", c=" + radius);
        // Example: width 100 gives radius 150, chordDistance √(22500−2500)≈141.42, offset ≈8.58,
        // so the height grows by 9 after rounding.
        this.arcOffset = radius - chordDistance;
        setMeasuredDimension(getMeasuredWidth(), MathKt.roundToInt(getMeasuredHeight() + this.arcOffset));
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        Path path = this.arcPath;
        path.reset();
        path.moveTo(0.0f, 0.0f);
        // Upper half of the circle, from its leftmost point over the top; forceMoveTo starts a
        // fresh contour, so the moveTo above adds no segment.
        path.arcTo(this.arcBounds, -180.0f, 180.0f, true);
        path.close();
        canvas.drawPath(this.arcPath, this.backgroundPaint);
    }
}
