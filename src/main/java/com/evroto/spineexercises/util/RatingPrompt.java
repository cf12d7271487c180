/*
 * Counts calls to showIfNeeded in default shared preferences and, every fifteenth time until the
 * user has responded, builds and shows a dialog configured with the package name, app name and
 * feedback email. The constructor reads the flag and counter from preferences, so the count
 * persists across instances and launches. Once the flag is stored as true, later calls return
 * before counting.
 */
package com.evroto.spineexercises.util;

import android.app.Activity;
import android.os.Parcel;
import android.preference.PreferenceManager;

import com.evroto.spineexercises.R;
import com.evroto.spineexercises.data.AppConfig;

public class RatingPrompt {
    public int launchCount;
    public boolean rated;
    private Activity activity;

    public RatingPrompt(Activity activity) {
        this.activity = activity;
        // loadPreferences always returns true, so a stored count of 0 becomes 1 here; on a fresh
        // install the first showIfNeeded then stores 2, and the first prompt comes when the stored
        // count reaches 15.
        if (loadPreferences()) {
            if (launchCount == 0) {
                launchCount = 1;
            }
        }

        // A negative stored count is treated the same as having responded.
        if (launchCount < 0) {
            rated = true;
        }
    }

    public boolean loadPreferences() {
        rated = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("sefsef", false);
        launchCount = PreferenceManager.getDefaultSharedPreferences(activity).getInt("ergtytgfde3", 0);
        return true;
    }

    public void showIfNeeded() {
        if (rated) {
            return;
        }

        // The count is saved before the modulo check, so calls that show nothing still advance it.
        launchCount++;

        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit()
                .putInt("ergtytgfde3", launchCount)
                .apply();

        // the rating dialog is shown on every 15th call
        if (launchCount % 15 != 0) {
            return;
        }

        c.a.b.d_2.f_2 config = new c.a.b.d_2.f_2(activity.getPackageName(), activity.getString(R.string.app_name));
        config.b(AppConfig.feedbackEmail);
        config.d(true);
        config.c(new c.a.b.c_2() {
            @Override
            public void D(c.a.b.c_2.a_2 reason, float rating) {
                // Any reason other than DISMISSED_WITH_CROSS stores the flag and stops all later
                // prompts; closing with the cross leaves the counter running toward the next
                // multiple of 15.
                if (reason != c.a.b.c_2.a_2.DISMISSED_WITH_CROSS) {
                    rated = true;
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putBoolean("sefsef", true)
                            .apply();
                }
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int flags) {
            }
        });
        config.a().show(activity.getFragmentManager(), "plain-dialog");
    }
}
