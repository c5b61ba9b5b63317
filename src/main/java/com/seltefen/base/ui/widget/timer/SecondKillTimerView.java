package com.seltefen.base.ui.widget.timer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltefen.base.R;
import com.seltefen.base.utils.DateTimeUtils;

import java.util.Date;

/**
 * Shows a countdown in tvTimer, rewritten once per second with a caller-given pattern.
 */
public class SecondKillTimerView extends LinearLayout {


    private CountDownTimer countDownTimer;
    private TextView tvTimer;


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

        // Ticks every 1000 ms and formats the remaining milliseconds. Nothing runs until start().
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTimer.setText(DateTimeUtils.getInstance().millionToDateString(millisUntilFinished, pattern));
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
            countDownTimer.start();
        }
    }


}
