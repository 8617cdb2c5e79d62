/*
 * Retrofit interface that fetches a camera notification thumbnail from a full URL.
 */
package uk.co.lantenex.hive.notifications;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface NotificationService {

    @GET
    Single<Response<ResponseBody>> downloadThumbnail(@Url String completeURL);

}
