/*
 * Retrofit endpoints for action-templates. getTemplates sends the version query and an ETag
 * request header and parses TemplateCollectionJson; getJsonTemplates returns the same resource's
 * raw body as a String.
 */
package uk.co.lantenex.hive.hiveactions;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import uk.co.lantenex.hive.discovery.model.api.TemplateCollectionJson;

public interface TemplateApiService {
    @GET("action-templates")
    Single<Response<TemplateCollectionJson>> getTemplates(@Query("version") String version,
                                                     @Header("ETag") String hash);
    @GET("action-templates")
    Single<Response<String>> getJsonTemplates(@Query("version") String version);
}
