/*
 * Retrofit GET calls whose address is supplied per call via @Url; fetchSettings yields
 * RemoteConfig and fetchContent yields ExerciseData.
 */
package com.evroto.spineexercises.content;

import com.evroto.spineexercises.data.ExerciseData;
import com.evroto.spineexercises.data.RemoteConfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface SpineApi {
    @GET
    Call<RemoteConfig> fetchSettings(@Url String url);

    @GET
    Call<ExerciseData> fetchContent(@Url String url);
}
