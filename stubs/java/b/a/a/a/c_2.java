// Stand-in for an obfuscated dialog library (not served here): a plain alert dialog with a pop-in entrance.
package b.a.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class c_2 {

    public static class a_2 {
        private final AlertDialog.Builder builder;
        private b.a.a.a.a_2 animation;

        public a_2(Activity activity) {
            builder = new AlertDialog.Builder(activity);
        }

        /** Sets the title. */
        public a_2 w(String title) {
            builder.setTitle(title);
            return this;
        }

        /** Sets the message. */
        public a_2 t(String message) {
            builder.setMessage(message);
            return this;
        }

        /** Sets the entrance animation. */
        public a_2 s(b.a.a.a.a_2 animation) {
            this.animation = animation;
            return this;
        }

        /** Sets the positive button. */
        public a_2 v(String text, b_2 listener) {
            builder.setPositiveButton(text, click(listener));
            return this;
        }

        /** Sets the negative button. */
        public a_2 u(String text, b_2 listener) {
            builder.setNegativeButton(text, click(listener));
            return this;
        }

        /** Builds and shows the dialog. */
        public AlertDialog r() {
            AlertDialog dialog = builder.create();
            if (animation == b.a.a.a.a_2.POP && dialog.getWindow() != null) {
                dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
            }
            dialog.show();
            return dialog;
        }

        private static DialogInterface.OnClickListener click(final b_2 listener) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) listener.a();
                }
            };
        }
    }
}
