/*
 * Builds Retrofit services for the rule, node and template endpoints against the API address
 * currently held in the server preferences. Each getter goes through retrofit(), which reuses one
 * Retrofit instance until that address changes and then builds a new one, so a platform switch
 * takes effect on the next call. Calls are subscribed on the io scheduler, and body() turns a
 * response into its payload or an HttpException.
 */
package uk.co.lantenex.hive.hiveactions.data;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.lantenex.hive.hiveactions.TemplateApiService;
import uk.co.lantenex.hive.hiveactions.di.NodeApiService;
import uk.co.lantenex.hive.rules.RuleApiService;
import uk.co.lantenex.hive.v6sdk.ApiEndpoints;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

/**
 * The v6.5 platform services actions use (rules, nodes, action templates), made for the platform the endpoint
 * setting points at, with the user's session on each call.
 */
@Singleton
public class HiveActionsApi {

    /**
     * Both fields are read and written only inside the synchronized retrofit(), which keeps the
     * instance and the address it was built for in step.
     */
    private Retrofit retrofit;
    private String baseUrl;

    @Inject
    public HiveActionsApi() {
    }

    public RuleApiService rules() {
        return retrofit().create(RuleApiService.class);
    }

    public NodeApiService nodes() {
        return retrofit().create(NodeApiService.class);
    }

    public TemplateApiService templates() {
        return retrofit().create(TemplateApiService.class);
    }

    /** @return the body of a successful response; an unsuccessful one fails with its code */
    public static <T> T body(Response<T> response) {
        // A successful response with no body counts as a failure too, so callers mapping through
        // body() never get null.
        if (!response.isSuccessful() || response.body() == null) {
            throw new HttpException(response);
        }
        return response.body();
    }

    private synchronized Retrofit retrofit() {
        String url = new ServerPreferences().getApiUrl();
        // Retrofit requires a base URL that ends in a slash, and adding it first keeps the
        // comparison below from rebuilding when only the slash differs.
        if (!url.endsWith("/")) {
            url += "/";
        }
        if (retrofit == null || !url.equals(baseUrl)) {
            OkHttpClient client = ApiEndpoints.getHttpClient().newBuilder()
                    .addInterceptor(chain -> {
                        // The token is read on each request, not when the client is built, so a
                        // renewed token is used without a rebuild; an empty token sends the
                        // request with no Authorization header.
                        String accessToken = new ServerPreferences().getAccessToken();
                        Request request = chain.request();
                        if (!accessToken.isEmpty()) {
                            request = request.newBuilder().header("Authorization", "Bearer " + accessToken).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }
}
