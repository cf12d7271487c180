// Stand-in for an obfuscated toast library (not served here): hands on to Android's Toast.
package d.a.a;

import android.content.Context;
import android.widget.Toast;

public class d_2 {
    public static Toast b(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
