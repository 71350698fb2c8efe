// Stand-in for material-menu 2.0.0 (not served here): draws the burger/arrow/x/check icon in its state, without the morphing animation.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class MaterialMenuDrawable extends Drawable {
    public enum IconState { BURGER, ARROW, X, CHECK }

    public enum Stroke {
        REGULAR(3), THIN(2), EXTRA_THIN(1);

        private final int strokeWidth;

        Stroke(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }
    }

    private static final int SIZE_DP = 40;
    private final float dip;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IconState iconState = IconState.BURGER;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        dip = context.getResources().getDisplayMetrics().density;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(stroke.strokeWidth * dip);
    }

    public IconState getIconState() {
        return iconState;
    }

    public void setIconState(IconState iconState) {
        this.iconState = iconState;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        Path path = new Path();
        switch (iconState) {
            case BURGER:
                for (int dy = -6; dy <= 6; dy += 6) {
                    line(path, cx, cy, -9, dy, 9, dy);
                }
                break;
            case ARROW:
                line(path, cx, cy, -8, 0, 8, 0);
                line(path, cx, cy, -8, 0, -2, -6);
                line(path, cx, cy, -8, 0, -2, 6);
                break;
            case X:
                line(path, cx, cy, -7, -7, 7, 7);
                line(path, cx, cy, -7, 7, 7, -7);
                break;
            case CHECK:
                path.moveTo(cx - 8 * dip, cy);
                path.lineTo(cx - 3 * dip, cy + 5 * dip);
                path.lineTo(cx + 8 * dip, cy - 6 * dip);
                break;
        }
        canvas.drawPath(path, paint);
    }

    private void line(Path path, float cx, float cy, float x1, float y1, float x2, float y2) {
        path.moveTo(cx + x1 * dip, cy + y1 * dip);
        path.lineTo(cx + x2 * dip, cy + y2 * dip);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (SIZE_DP * dip);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (SIZE_DP * dip);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
