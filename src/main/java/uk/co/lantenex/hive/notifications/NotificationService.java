package uk.co.lantenex.hive.notifications;

import d.b.y;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface NotificationService {

    @GET
    y<Response<ResponseBody>> downloadThumbnail(@Url String completeURL);

}
