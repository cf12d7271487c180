/*
 * Empty AppGlideModule, marked with @GlideModule so Glide's annotation processor generates the
 * app's Glide setup.
 */
package com.evroto.spineexercises;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
  // Intentionally empty.
}
