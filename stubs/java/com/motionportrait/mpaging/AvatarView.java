// Stand-in for the MotionPortrait aging SDK's avatar view (native renderer, served nowhere): draws
// the avatar made by AgingUtil, greyed and darkened the more, the higher the age set.
package com.motionportrait.mpaging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AvatarView extends View {
    private static final Set<AvatarView> views = Collections.newSetFromMap(new WeakHashMap<AvatarView, Boolean>());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        synchronized (views) {
            views.add(this);
        }
    }

    static void refreshAll() {
        synchronized (views) {
            for (AvatarView view : views) {
                view.postInvalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AgingUtil.avatar == null) {
            return;
        }
        float years = Math.min(AgingUtil.age, 100) / 100f;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(1f - years);
        float dim = 1f - 0.3f * years;
        matrix.postConcat(new ColorMatrix(new float[]{dim, 0, 0, 0, 0, 0, dim, 0, 0, 0, 0, 0, dim, 0, 0, 0, 0, 0, 1, 0}));
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(AgingUtil.avatar, null, new Rect(0, 0, getWidth(), getHeight()), paint);
    }
}
