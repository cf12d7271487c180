// Stand-in for the Google Mobile Ads SDK (not served here): ad lifecycle callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad has loaded. */
    public void k() {
    }

    /** The ad has been closed. */
    public void f() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
