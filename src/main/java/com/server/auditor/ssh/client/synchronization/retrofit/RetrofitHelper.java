/*
 * Builds Retrofit clients for the sync service and for the Have I Been Pwned password API. Each
 * sync factory starts a fresh OkHttp builder and adds an interceptor. The interceptor copies every
 * outgoing request and stamps device headers on it, and some factories also add a device-token
 * Authorization header. The builder then goes to a private helper, which applies the 60-second
 * timeouts, builds the client and pairs it with one of three converter setups. Those setups differ
 * only in JSON handling: Gson writing nulls, Gson omitting nulls, or Kotlin serialization. Nothing
 * is cached, so every call yields a new client and interface.
 */
package com.server.auditor.ssh.client.synchronization.retrofit;

import com.google.gson.GsonBuilder;
import com.server.auditor.ssh.client.app.AppSerializers;
import com.server.auditor.ssh.client.synchronization.HaveIBeenPwnedRestInterface;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;
import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.kotlinx.serialization.KotlinSerializationConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitHelper {
    public static boolean LOG_NETWORK = true;

    /**
     * Seconds, used for both the connect and read timeouts of each sync client built through
     * buildHttpClientTimeout; the Have I Been Pwned client sets its own 10 seconds instead.
     */
    private static final int TIMEOUT = 60;
    /**
     * Format for the Authorization value; a key of "abc" gives "DeviceToken abc".
     */
    private static final String API_KEY_OF_DEVICE = "DeviceToken %s";
    private static final String sXDeviceAppVersion = "X-DEVICE-APP-VERSION";
    private static final String sXDevicePlatform = "X-DEVICE-PLATFORM";
    private static final String sXDevicePlatformGoogle = "Google";
    private static final String sAuthorizationHeader = "Authorization";

    /**
     * Media type handed to the Kotlin serialization converter, so the bodies it writes are
     * labelled application/json.
     */
    private static final MediaType contentType = MediaType.parse("application/json");

    /**
     * A new MobileDeviceHelper is created for each request. addHeader appends rather than
     * replaces, so a request that already carries these headers ends up with two values for each.
     */
    private static void addDeviceHeaders(Request.Builder requestBuilder) {
        MobileDeviceHelper deviceHelper = new MobileDeviceHelper();
        requestBuilder.addHeader(sXDeviceAppVersion, deviceHelper.getAppVersion());
        requestBuilder.addHeader(sXDevicePlatform, sXDevicePlatformGoogle);
    }

    /**
     * Sets the timeouts on the caller's builder, where they remain, and returns a client built
     * from everything added so far; interceptors must be on the builder before this runs to be
     * part of the returned client.
     */
    private static OkHttpClient buildHttpClientTimeout(OkHttpClient.Builder httpClientBuilder) {
        return httpClientBuilder
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Gson variant that writes null fields, sharing the base URL set in getRetrofitBuilder.
     */
    private static SyncRestInterface createRetrofitInterface(OkHttpClient.Builder httpClientBuilder) {
        final OkHttpClient httpClient = buildHttpClientTimeout(httpClientBuilder);
        return getRetrofitBuilder()
                .client(httpClient)
                .build()
                .create(SyncRestInterface.class);
    }

    /**
     * Kotlin serialization variant, using the app-wide Json configuration.
     */
    private static SyncRestInterface createRetrofitInterfaceWithKotlinSerializer(OkHttpClient.Builder httpClientBuilder) {
        final OkHttpClient httpClient = buildHttpClientTimeout(httpClientBuilder);
        return getRetrofitBuilderWithKotlinSerializer()
                .client(httpClient)
                .build()
                .create(SyncRestInterface.class);
    }

    /**
     * Gson variant that leaves null fields out of request bodies.
     */
    private static SyncRestInterface createRetrofitInterfaceWithoutSerializeNulls(OkHttpClient.Builder httpClientBuilder) {
        final OkHttpClient httpClient = buildHttpClientTimeout(httpClientBuilder);
        return getRetrofitBuilderWithoutSerializeNulls()
                .client(httpClient)
                .build()
                .create(SyncRestInterface.class);
    }

    /**
     * The token string is formatted once, when the interface is built, and every request through
     * it reuses that string; a null apiKey fails here with NullPointerException.
     */
    public static SyncRestInterface getAuthSyncRestInterface(ApiKey apiKey) {
        final String authHeader = String.format(API_KEY_OF_DEVICE, apiKey.getKey());
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(chain -> {
            Request original = chain.request();
            // header() replaces any Authorization value already on the request, unlike the
            // appended device headers. Method and body are copied unchanged, so POST and PUT
            // bodies survive the rebuild.
            final Request.Builder requestBuilder = original
                    .newBuilder()
                    .header(sAuthorizationHeader, authHeader)
                    .method(original.method(), original.body());
            // Applied to the same builder after the Authorization header, so the final request
            // carries both.
            addDeviceHeaders(requestBuilder);
            return chain.proceed(requestBuilder.build());
        });
        addLoggingInterceptors(httpClientBuilder);
        return createRetrofitInterface(httpClientBuilder);
    }

    /**
     * Unauthenticated variant: only device headers are added, with no Authorization, and Gson
     * omits null fields.
     */
    public static SyncRestInterface getAuthSyncRestInterface() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor( chain -> {
            final Request.Builder requestBuilder = chain.request()
                    .newBuilder();
            addDeviceHeaders(requestBuilder);
            return chain.proceed(requestBuilder.build());
        });
        addLoggingInterceptors(httpClientBuilder);
        return createRetrofitInterfaceWithoutSerializeNulls(httpClientBuilder);
    }

    /**
     * Same token handling as getAuthSyncRestInterface(ApiKey), but bodies are converted with
     * Kotlin serialization.
     */
    public static SyncRestInterface getAuthSyncRestInterfaceWithKotlinSerializer(ApiKey apiKey) {
        final String authHeader = String.format(API_KEY_OF_DEVICE, apiKey.getKey());
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor( chain -> {
            Request original = chain.request();
            final Request.Builder requestBuilder = original
                    .newBuilder()
                    .header(sAuthorizationHeader, authHeader)
                    .method(original.method(), original.body());
            addDeviceHeaders(requestBuilder);
            return chain.proceed(requestBuilder.build());
        });
        addLoggingInterceptors(httpClientBuilder);
        return createRetrofitInterfaceWithKotlinSerializer(httpClientBuilder);
    }

    /**
     * Same token handling, with Gson dropping null fields instead of writing them as JSON null.
     */
    public static SyncRestInterface getAuthSyncRestInterfaceWithoutSerializeNulls(ApiKey apiKey) {
        final String authHeader = String.format(API_KEY_OF_DEVICE, apiKey.getKey());
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(chain -> {
            Request original = chain.request();
            final Request.Builder requestBuilder = original
                    .newBuilder()
                    .header(sAuthorizationHeader, authHeader)
                    .method(original.method(), original.body());
            addDeviceHeaders(requestBuilder);
            return chain.proceed(requestBuilder.build());
        });
        addLoggingInterceptors(httpClientBuilder);
        return createRetrofitInterfaceWithoutSerializeNulls(httpClientBuilder);
    }

    /**
     * Separate client for the password-range API, with shorter 10-second timeouts and no device or
     * Authorization headers. It uses a scalars converter, so String return types receive the raw
     * response body rather than parsed JSON.
     */
    public static HaveIBeenPwnedRestInterface getHaveIBeenPwnedRestInterface() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(10, TimeUnit.SECONDS);
        addLoggingInterceptors(httpClientBuilder);

        final OkHttpClient httpClient = httpClientBuilder.build();
        return new Retrofit.Builder()
                .baseUrl("https://api.pwnedpasswords.com/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(httpClient)
                .build()
                .create(HaveIBeenPwnedRestInterface.class);
    }

    /**
     * Device headers only, with no Authorization, and Gson writing nulls. The next line sets the
     * timeouts on the builder before the interceptor is added. The client actually used is built
     * later inside createRetrofitInterface, and it includes the interceptor.
     */
    public static SyncRestInterface getRegularSyncRestInterface() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        buildHttpClientTimeout(httpClientBuilder);
        httpClientBuilder.addInterceptor( chain -> {
            Request original = chain.request();

            // Request customization: add request headers
            final Request.Builder requestBuilder = original
                    .newBuilder()
                    .method(original.method(), original.body());
            addDeviceHeaders(requestBuilder);

            return chain.proceed(requestBuilder.build());
        });
        addLoggingInterceptors(httpClientBuilder);
        return createRetrofitInterface(httpClientBuilder);
    }

    /**
     * Same as getRegularSyncRestInterface, but bodies are converted with Kotlin serialization.
     */
    public static SyncRestInterface getRegularSyncRestInterfaceWithKotlinSerializer() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        buildHttpClientTimeout(httpClientBuilder);
        httpClientBuilder.addInterceptor( chain -> {
            Request original = chain.request();

            // Request customization: add request headers
            final Request.Builder requestBuilder = original
                    .newBuilder()
                    .method(original.method(), original.body());
            addDeviceHeaders(requestBuilder);

            return chain.proceed(requestBuilder.build());
        });
        addLoggingInterceptors(httpClientBuilder);
        return createRetrofitInterfaceWithKotlinSerializer(httpClientBuilder);
    }

    private static void addLoggingInterceptors(OkHttpClient.Builder httpClientBuilder) {
    }

    /**
     * serializeNulls makes Gson send a null property as an explicit JSON null; the builder in
     * getRetrofitBuilderWithoutSerializeNulls omits such properties instead.
     */
    private static Retrofit.Builder getRetrofitBuilder() {
        final GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        return  new Retrofit.Builder()
                .baseUrl("https://api.sync-service.example/")
                .addConverterFactory(GsonConverterFactory.create(builder.create()));
    }

    /**
     * Uses the app's shared Kotlin Json instance and the application/json media type, with the
     * same base URL as the Gson builders.
     */
    private static Retrofit.Builder getRetrofitBuilderWithKotlinSerializer() {
        return  new Retrofit.Builder()
                .baseUrl("https://api.sync-service.example/")
                .addConverterFactory(KotlinSerializationConverterFactory.create(AppSerializers.INSTANCE.getJson(), contentType));
    }

    /**
     * Plain Gson defaults, so null properties are left out of the serialized JSON.
     */
    private static Retrofit.Builder getRetrofitBuilderWithoutSerializeNulls() {
        final GsonBuilder builder = new GsonBuilder();
        return  new Retrofit.Builder()
                .baseUrl("https://api.sync-service.example/")
                .addConverterFactory(GsonConverterFactory.create(builder.create()));
    }

    /**
     * No client is set, so Retrofit supplies a default OkHttpClient. Requests therefore get no
     * device headers, no Authorization and OkHttp's default timeouts, and go through the
     * null-writing Gson converter.
     */
    public static Retrofit getRetrofit() {
        return getRetrofitBuilder().build();
    }
}
