/*
 * Paints a bitmap through a clamped shader scaled to a square of diameter pixels. It then draws a
 * circle of that diameter centred in the bounds, so only the round part shows. The intrinsic width
 * and height are both the diameter.
 */
package uk.co.lantenex.hive.ui.views;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap scaled into a circle of the given diameter.
 */
public class CircularBitmapDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int diameter;

    public CircularBitmapDrawable(Bitmap bitmap, int diameter) {
        this.diameter = diameter;
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so a 200x100 bitmap at diameter 50 scales by 0.25 and
        // 0.5; Math.max(1, ...) keeps a zero-sized bitmap from dividing by zero.
        matrix.setScale(diameter / (float) Math.max(1, bitmap.getWidth()), diameter / (float) Math.max(1, bitmap.getHeight()));
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        float radius = diameter / 2f;
        canvas.save();
        // Moves the origin so the circle is centred in the bounds; bounds larger than the diameter
        // leave empty margins around it.
        canvas.translate(getBounds().left + (getBounds().width() - diameter) / 2f, getBounds().top + (getBounds().height() - diameter) / 2f);
        canvas.drawCircle(radius, radius, radius, paint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return diameter;
    }

    @Override
    public int getIntrinsicHeight() {
        return diameter;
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
        // Reported as translucent because everything outside the circle is left transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
