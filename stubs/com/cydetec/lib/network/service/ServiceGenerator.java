// Stand-in for the network library's ServiceGenerator: makes the Retrofit services (Api) on
// OkHttp and Gson, answering with HttpCall. The backend's base URL is the System property
// cadesk.baseUrl (ending in "/"), read each time a service is made; by default this machine.
package com.cydetec.lib.network.service;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ServiceGenerator {

    public static final String BASE_URL_PROPERTY = "cadesk.baseUrl";
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    private static final Interceptor HEADER_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request().newBuilder()
                    .header("Accept", "application/json")
                    .build());
        }
    };

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(HEADER_INTERCEPTOR)
            .build();

    private ServiceGenerator() {
    }

    public static <S> S createService(Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .client(CLIENT)
                .addCallAdapterFactory(new HttpCall.Factory())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }

    /**
     * The headers every request of the app carries; other OkHttp clients (Digs) add it too.
     */
    public static Interceptor getHeaderInterceptor() {
        return HEADER_INTERCEPTOR;
    }
}
