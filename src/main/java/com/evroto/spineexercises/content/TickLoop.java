/*
 * Runs once a second on the timer's handler: counts the tick, sends the listener the milliseconds
 * left clamped at zero, reposts itself, and calls loadEndTime on every fifth tick or once the due
 * time is reached.
 */
package com.evroto.spineexercises.content;

class TickLoop implements Runnable {
    final TickerRunnable runnable;
    CoinTimer.ValueSupplier<Boolean> checker;

    TickLoop(TickerRunnable runnable) {
        this.runnable = runnable;
        checker = new TickCheck(this);
    }

    @Override
    public void run() {
        checker.get();
        long millisLeft = runnable.timer.endTime - System.currentTimeMillis();
        if (runnable.timer.listener != null) {
            runnable.timer.listener.onTick(millisLeft < 0 ? 0: millisLeft);
        }
        runnable.timer.handler.postDelayed(this, 1000);
        if (runnable.tickCount % 5 == 0 || millisLeft <= 0) {
            runnable.timer.loadEndTime();
        }
    }
}
