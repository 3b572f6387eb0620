package com.selrevik.basketball;

/** Starts the button's countdown: five seconds, a tick a second. */
class Adpdkirmzy$4 implements Runnable {
    final Adpdkirmzy this$0;

    Adpdkirmzy$4(Adpdkirmzy this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        new Adpdkirmzy$4$1(this, 5000, 1000, this$0.button, this$0.button.getText()).start();
    }
}
