/*
 * What CoinTimer.start posts: holds the tick count and runs its TickLoop, which then reposts
 * itself, not this object.
 */
package com.evroto.spineexercises.content;

class TickerRunnable implements Runnable {
    final CoinTimer timer;
    long tickCount;
    public Runnable loop;

    TickerRunnable(CoinTimer timer) {
        this.timer = timer;
        tickCount = 0;
        loop = new TickLoop(this);
    }

    @Override
    public void run() {
        loop.run();
    }
}
