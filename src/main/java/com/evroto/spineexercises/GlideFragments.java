package com.evroto.spineexercises;

import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Returns a {@link GlideRequestManager} in place of a
 * {@link com.bumptech.glide.RequestManager}.
 *
 *  @see Glide
 */
public final class GlideFragments {
  /**
   * The cast holds only if Glide is set up to build GlideRequestManager instances; otherwise it
   * throws ClassCastException.
   */
  public static GlideRequestManager with(FragmentActivity activity) {
    return (GlideRequestManager) Glide.with(activity);
  }
}
