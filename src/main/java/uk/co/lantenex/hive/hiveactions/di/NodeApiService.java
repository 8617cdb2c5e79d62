/*
 * Retrofit endpoints to list, read, create, update and delete nodes. Every call returns a Single
 * of the raw Response, so callers can check status codes, not just the parsed NodeEntity.
 */
package uk.co.lantenex.hive.hiveactions.di;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

public interface NodeApiService {
    @GET("nodes/")
    Single<Response<NodeEntity>> getNodes();

    @GET("nodes/{id}")
    Single<Response<NodeEntity>> getNode(@Path("id") String id);

    /**
     * Takes the id of a creation request, not a node id, in the nodes/queue path.
     */
    @GET("nodes/queue/{creationRequestId}")
    Single<Response<NodeEntity>> getNodeStatus(@Path("creationRequestId") String requestId);

    @PUT("nodes/{id}")
    Single<Response<NodeEntity>> updateNode(@Path("id") String id, @Body NodeEntity nodeEntity);

    /**
     * The response has no body, so success can only be read from the Response status.
     */
    @DELETE("nodes/{id}")
    Single<Response<Void>> deleteNode(@Path("id") String id);

    @POST("nodes/")
    Single<Response<NodeEntity>> createNode(@Body NodeEntity nodeEntity);

}
