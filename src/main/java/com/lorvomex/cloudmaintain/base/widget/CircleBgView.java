/*
 * Paints its whole area white on each draw and strokes a circle over it in a colour from
 * RandomColor.
 */
package com.lorvomex.cloudmaintain.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.seltefen.base.ui.modules.color.RandomColor;

public class CircleBgView extends View {
    private RandomColor randomColor = new RandomColor();

    public CircleBgView(Context context) {
        super(context);
    }

    public CircleBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CircleBgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        // The colour is requested inside onDraw, so it is taken anew on every redraw.
        paint.setColor(randomColor.randomColor());
        /** 设置画笔**/
        paint.setAntiAlias(true);
        canvas.drawColor(Color.WHITE);
        paint.setStrokeWidth(4f);
        paint.setStyle(Paint.Style.STROKE);
        /** 画圆
         * paint 画笔**/
        canvas.drawCircle(40, 40, 20, paint);
        super.onDraw(canvas);
    }
}
