package com.selrevik.basketball;

import android.os.CountDownTimer;
import android.widget.Button;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class Adpdkirmzy$4$1 extends CountDownTimer {
    final Adpdkirmzy$4 outer;
    final Button buttonLayout;
    final CharSequence name;

    Adpdkirmzy$4$1(Adpdkirmzy$4 outer, long millisInFuture, long countDownInterval, Button button, CharSequence charSequence) {
        super(millisInFuture, countDownInterval);
        this.outer = outer;
        this.buttonLayout = button;
        this.name = charSequence;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // toSeconds truncates, so one is added. For example, 2500 ms shows 3 and 400 ms shows 1,
        // which means 0 is never displayed.
        this.buttonLayout.setText(String.format(Locale.getDefault(), Adpdkirmzy.¢¢ºµ(1677), new Object[]{this.name, Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1)}));
    }

    @Override
    public void onFinish() {
        // When the countdown ends, it calls finish on the outer object's this$0.
        this.outer.this$0.finish();
    }
}
