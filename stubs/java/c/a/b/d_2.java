// Stand-in for an obfuscated rating dialog library (not served here): the app's name, a rating bar, a send button and a cross.
package c.a.b;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class d_2 extends DialogFragment {
    private f_2 config;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(config.cancelable);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        Button cross = new Button(getActivity());
        cross.setText("\u2715");
        layout.addView(cross, new LinearLayout.LayoutParams(-2, -2, Gravity.END));
        TextView title = new TextView(getActivity());
        title.setText(config.appName);
        layout.addView(title);
        final RatingBar ratingBar = new RatingBar(getActivity());
        ratingBar.setNumStars(5);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(-2, -2));
        Button send = new Button(getActivity());
        send.setText("Rate");
        layout.addView(send);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(c_2.a_2.DISMISSED_WITH_CROSS, ratingBar.getRating());
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(c_2.a_2.RATED, ratingBar.getRating());
            }
        });
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(layout);
        return dialog;
    }

    private void finish(c_2.a_2 reason, float rating) {
        dismiss();
        if (config.listener != null) config.listener.D(reason, rating);
    }

    public static class f_2 {
        final String appName;
        boolean cancelable;
        c_2 listener;

        public f_2(String packageName, String appName) {
            this.appName = appName;
        }

        /** Sets the address feedback goes to; this stand-in sends no feedback. */
        public f_2 b(String feedbackEmail) {
            return this;
        }

        /** Sets whether the dialog can be cancelled. */
        public f_2 d(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public f_2 c(c_2 listener) {
            this.listener = listener;
            return this;
        }

        /** Builds the dialog. */
        public DialogFragment a() {
            d_2 dialog = new d_2();
            dialog.config = this;
            return dialog;
        }
    }
}
