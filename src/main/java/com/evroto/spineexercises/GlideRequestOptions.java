/*
 * RequestOptions subclass whose builder methods return GlideRequestOptions, so chained option
 * calls keep this type. Each override calls the superclass method with its arguments unchanged and
 * casts the result. The casts hold only while the superclass returns this instance or a copy of
 * the same runtime class. GlideRequestManager turns every options object it receives into this
 * type before storing it.
 */
package com.evroto.spineexercises;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * The {@link RequestOptions} used by {@link GlideRequestManager}.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
  @Override
  public final GlideRequestOptions lock() {
    super.lock();
    return this;
  }

  @Override
  public final GlideRequestOptions centerCrop() {
    return (GlideRequestOptions) super.centerCrop();
  }

  @Override
  public final GlideRequestOptions centerInside() {
    return (GlideRequestOptions) super.centerInside();
  }

  @Override
  public final GlideRequestOptions circleCrop() {
    return (GlideRequestOptions) super.circleCrop();
  }

  @Override
  public final GlideRequestOptions override(int overrideWidth, int overrideHeight) {
    // Width and height go to the superclass unchanged, and it decides how they are stored.
    return (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
  }

  @Override
  public final GlideRequestOptions priority(Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }

  @Override
  public final <T> GlideRequestOptions set(Option<T> option, T value) {
    // The option and its value keep the same type parameter T, so a value of the wrong type does
    // not compile.
    return (GlideRequestOptions) super.set(option, value);
  }

  @Override
  public final GlideRequestOptions signature(Key signature) {
    return (GlideRequestOptions) super.signature(signature);
  }

  @Override
  public final GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public final GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
  }

  @Override
  public final GlideRequestOptions transform(Transformation<Bitmap> transformation) {
    // Only Bitmap transformations are accepted by this signature.
    return (GlideRequestOptions) super.transform(transformation);
  }

  @Override
  public final GlideRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
    return (GlideRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
  }

  @Override
  public final GlideRequestOptions apply(RequestOptions other) {
    // Merges the other options into this one. GlideRequestManager.setRequestOptions calls this on
    // a new instance to convert plain RequestOptions into this type.
    return (GlideRequestOptions) super.apply(other);
  }

  // Casts
  @Override
  public final GlideRequestOptions autoClone() {
    // autoClone returns the superclass result cast to this type, like the other methods.
    return (GlideRequestOptions) super.autoClone();
  }

  @Override
  public final GlideRequestOptions clone() {
    // A clone keeps the runtime class of the original, which is what this cast needs.
    return (GlideRequestOptions) super.clone();
  }

  @Override
  public final GlideRequestOptions decode(Class<?> clazz) {
    return (GlideRequestOptions) super.decode(clazz);
  }

  @Override
  public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public final GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
    return (GlideRequestOptions) super.downsample(downsampleStrategy);
  }
}
