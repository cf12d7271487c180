/*
 * Glide request manager that returns typed requests as GlideRequestBuilder and stores its options
 * as GlideRequestOptions. setRequestOptions wraps any plain RequestOptions by applying it onto a
 * new GlideRequestOptions. as creates the custom builder, and asBitmap, asDrawable and load cast
 * the superclass result to the narrower return type.
 */
package com.evroto.spineexercises;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * A {@link RequestManager} that hands out {@link GlideRequestBuilder}s and
 * {@link GlideRequestOptions}.
 *
 * @see Glide
 */
public class GlideRequestManager extends RequestManager {
  public GlideRequestManager(
    Glide glide,
    Lifecycle lifecycle,
    RequestManagerTreeNode treeNode,
    Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  protected void setRequestOptions(RequestOptions requestOptions) {
    // Options that are already the custom type are stored as they are, with no copy.
    if (requestOptions instanceof GlideRequestOptions) {
      super.setRequestOptions(requestOptions);
    } else {
      // Plain options are merged into a fresh GlideRequestOptions through apply, so the stored
      // options always have the custom type.
      super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
    }
  }

  @Override
  public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
    // Every typed request goes through here, which is why the casts in asBitmap, asDrawable and load hold.
    return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass, context);
  }

  // Casts
  @Override
  public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder<Bitmap>) super.asBitmap();
  }

  @Override
  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.asDrawable();
  }

  @Override
  public GlideRequestBuilder<Drawable> load(String string) {
    return (GlideRequestBuilder<Drawable>) super.load(string);
  }
}
