/*
 * Retrofit GET endpoint: fullPath fills the URL path, the map supplies query parameters, and the
 * body comes back as a String.
 */
package com.valnoria.zainalarab.model.DAL;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface RestInterfaceController {
    @GET("/{fullPath}")
    String getJsonValues(@QueryMap Map<String, Object> options, @Path("fullPath") String fullPath);
}
