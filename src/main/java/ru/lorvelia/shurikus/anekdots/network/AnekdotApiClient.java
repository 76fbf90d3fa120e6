/*
 * Keeps one Retrofit service that all instances share, built once when the class loads. It uses
 * OkHttp with a 15 second connect timeout and a 20 second read timeout, a base URL from the
 * anekdots.server system property or a fixed default, and the Gson converter factory. getUpdates
 * runs the request synchronously on the calling thread, so on Android it must not be called from
 * the main thread.
 */
package ru.lorvelia.shurikus.anekdots.network;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

import app.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.lorvelia.shurikus.anekdots.db.model.AnekdotServerModel;

public class AnekdotApiClient {
    private static ApiService service;
    static {
        init();
    }

    private static void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);

        OkHttpClient client = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("anekdots.server", "http://203.0.113.10:8096"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                ;

        service = retrofit.create(ApiService.class);
    }

    public List<AnekdotServerModel> getUpdates(int version) throws IOException {
        // Returns body() as is, which is null for a non-2xx response; a network failure throws
        // IOException instead.
        return service.getUpdates(version).execute().body();
    }


    public interface ApiService {
        /**
         * The leading slash makes this path absolute, so it replaces any path in the base URL.
         */
        @GET("/api_3/update")
        Call<List<AnekdotServerModel>> getUpdates(
                @Query("version") int version
        );

    }
}
