// Stand-in for the Google Mobile Ads SDK (not served here): the plain "Ad" dialog that its full-screen ads show.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AdDialog {
    public static void show(Context context, final Runnable onClose) {
        new AlertDialog.Builder(context)
                .setMessage("Ad")
                .setPositiveButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onClose.run();
                    }
                })
                .show();
    }
}
