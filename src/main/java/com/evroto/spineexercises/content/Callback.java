package com.evroto.spineexercises.content;

/**
 * The Retrofit callback that ContentLoader hands its requests.
 */
public interface Callback<T> extends retrofit2.Callback<T> {
}
