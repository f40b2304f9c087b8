/*
 * Streams the body of a GET to any absolute URL as an rx Observable.
 */
package app.core;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface RangeDownloadApi {
  @Streaming
  @GET
  Observable<ResponseBody> downloadRange(@Url String url);
}
