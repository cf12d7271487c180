/*
 * Wraps Glide's RequestBuilder so that apply, requestListener and both load overloads return this
 * same typed builder, and chained calls keep the GlideRequestBuilder type. Each of them calls the
 * superclass method, ignores what it returns and returns this. GlideRequestManager.as is where
 * these builders are created.
 */
package com.evroto.spineexercises;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * A {@link RequestBuilder} whose chained calls return this same instance.
 *
 * @param <TranscodeType> The type of resource that will be loaded.
 */
public class GlideRequestBuilder<TranscodeType>
  extends RequestBuilder<TranscodeType> implements Cloneable {
  GlideRequestBuilder(
    Glide glide,
    RequestManager requestManager,
    Class<TranscodeType> requestedClass,
    Context context) {
    super(glide, requestManager, requestedClass, context);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
    super.apply(requestOptions);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> clone() {
    // The cast depends on the superclass clone keeping this runtime class.
    return (GlideRequestBuilder<TranscodeType>) super.clone();
  }

  /**
   * This is a separate name, not an override of listener. It registers the listener through
   * super.listener and returns this builder.
   */
  public GlideRequestBuilder<TranscodeType> requestListener(
    RequestListener<TranscodeType> listener) {
    super.listener(listener);
    return this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(Object model) {
    super.load(model);
    return this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(String string) {
    super.load(string);
    return this;
  }
}
