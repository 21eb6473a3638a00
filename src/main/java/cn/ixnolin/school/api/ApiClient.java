package cn.ixnolin.school.api;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * Builds the one {@link ApiService} of the app and keeps the login cookie.
 * <p>
 * The base URL is the system property {@code api.url} when set, else {@link URLs#API_URL}.
 * Callbacks of enqueued calls run on the main looper.
 */
public class ApiClient {

    private static volatile ApiService sService;
    private static volatile String sBaseUrl;
    private static volatile String sCookie;

    private ApiClient() {
    }

    /**
     * The shared service, built on first use (and built again only if api.url has changed).
     */
    public static ApiService getService() {
        String baseUrl = baseUrl();
        ApiService service = sService;
        if (service == null || !baseUrl.equals(sBaseUrl)) {
            synchronized (ApiClient.class) {
                if (sService == null || !baseUrl.equals(sBaseUrl)) {
                    sService = build(baseUrl);
                    sBaseUrl = baseUrl;
                }
                service = sService;
            }
        }
        return service;
    }

    /**
     * Stores the login cookie (a Set-Cookie header value); null clears it. Only the
     * "name=value" part before the first ';' is kept.
     */
    public static void setCookie(String cookie) {
        if (cookie != null) {
            int end = cookie.indexOf(';');
            if (end >= 0) {
                cookie = cookie.substring(0, end);
            }
            cookie = cookie.trim();
            if (cookie.length() == 0) {
                cookie = null;
            }
        }
        sCookie = cookie;
    }

    public static String getCookie() {
        return sCookie;
    }

    private static String baseUrl() {
        String url = System.getProperty("api.url", URLs.API_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    private static ApiService build(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String cookie = sCookie;
                        if (cookie != null) {
                            request = request.newBuilder().header("Cookie", cookie).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Looked up per call, so a test runner that renews the main looper still
                        // gets the live one.
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build()
                .create(ApiService.class);
    }
}
