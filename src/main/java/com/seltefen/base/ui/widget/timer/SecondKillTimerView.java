package com.seltefen.base.ui.widget.timer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltefen.base.R;
import com.seltefen.base.utils.DateTimeUtils;

import java.util.Date;
import java.util.TimeZone;

/**
 * Shows a countdown in tvTimer, rewritten once per second with a caller-given pattern.
 */
public class SecondKillTimerView extends LinearLayout {


    private CountDownTimer countDownTimer;
    private TextView tvTimer;
    // Kept so a countdown cancelled on detach starts again, to the same end, on re-attach.
    private long millisInFuture;
    private String pattern;
    private long stopTime;


    public SecondKillTimerView(Context context) {
        super(context);
        init();
    }

    public SecondKillTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SecondKillTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SecondKillTimerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflated without a parent, so the layout root's own params are dropped and addView gives
        // it LinearLayout defaults.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.cat_time_counter, null);
        tvTimer = (TextView) root.findViewById(R.id.tvTimer);
        this.addView(root);
    }


    public SecondKillTimerView buildTimer(long millisInFuture, final String pattern){
        // The previous timer is cancelled so two timers never write to the same text.
        if(null != countDownTimer){
            countDownTimer.cancel();
        }
        this.millisInFuture = millisInFuture;
        this.pattern = pattern;
        stopTime = 0;

        // Ticks every 1000 ms and formats the remaining milliseconds. Nothing runs until start().
        // The time left is a span, not a clock time, so the zone offset is taken off before it
        // is formatted in the default zone.
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTimer.setText(DateTimeUtils.getInstance().millionToDateString(millisUntilFinished
                        - TimeZone.getDefault().getOffset(millisUntilFinished), pattern));
            }

            @Override
            public void onFinish() {

            }
        };
        return this;
    }


    /**
     *
     * @param endTime
     * @param pattern yyyyMMdd, HHmmss,....
     */
    public SecondKillTimerView buildTimer(Date endTime, final String pattern){
        buildTimer(endTime.getTime() - System.currentTimeMillis(), pattern);
        return this;
    }


    public void start(){
        // Calling start before buildTimer does nothing.
        if(null != countDownTimer){
            stopTime = SystemClock.elapsedRealtime() + millisInFuture;
            countDownTimer.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        long left = stopTime - SystemClock.elapsedRealtime();
        if(left > 0){
            buildTimer(left, pattern).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopped so a closed screen's view is not kept ticking; onAttachedToWindow resumes it.
        if(null != countDownTimer){
            countDownTimer.cancel();
        }
    }


}
