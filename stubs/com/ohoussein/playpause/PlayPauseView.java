// Stand-in for the PlayPauseView library (not served): draws a play triangle or two pause bars in
// the colour given to setColor.
package com.ohoussein.playpause;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PlayPauseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isPlay = true;

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Shows the play triangle when isPlay is true, else the pause bars.
     */
    public void change(boolean isPlay) {
        this.isPlay = isPlay;
        invalidate();
    }

    public void toggle() {
        change(!isPlay);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        if (isPlay) {
            Path triangle = new Path();
            triangle.moveTo(w * 0.25f, h * 0.2f);
            triangle.lineTo(w * 0.8f, h * 0.5f);
            triangle.lineTo(w * 0.25f, h * 0.8f);
            triangle.close();
            canvas.drawPath(triangle, paint);
        } else {
            canvas.drawRect(w * 0.25f, h * 0.2f, w * 0.42f, h * 0.8f, paint);
            canvas.drawRect(w * 0.58f, h * 0.2f, w * 0.75f, h * 0.8f, paint);
        }
    }
}
