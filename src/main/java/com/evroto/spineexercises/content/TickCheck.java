/*
 * Increments the owning TickerRunnable's tickCount, which TickLoop tests for every fifth tick;
 * always returns true.
 */
package com.evroto.spineexercises.content;

class TickCheck implements CoinTimer.ValueSupplier<Boolean> {
    final TickLoop loop;

    TickCheck(TickLoop loop) {
        this.loop = loop;
    }

    @Override
    public Boolean get() {
        ++loop.runnable.tickCount;
        return true;
    }
}
