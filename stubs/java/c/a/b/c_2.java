// Stand-in for an obfuscated rating dialog library (not served here): how the rating dialog ended.
package c.a.b;

import android.os.Parcelable;

public interface c_2 extends Parcelable {
    void D(a_2 reason, float rating);

    enum a_2 {
        RATED,
        DISMISSED_WITH_CROSS
    }
}
