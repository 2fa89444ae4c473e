// Stands in for the MVP and network base library's XApi (com.dml.mvp), which no registry serves.
package com.dml.mvp.net;

import android.util.Log;

import org.reactivestreams.Publisher;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds and keeps one Retrofit (Gson, RxJava2) per base URL. Its HTTP client is configured by the
 * NetProvider registered for that URL, else by the common one. Also gives the transformers every
 * request goes through.
 */
public class XApi {
    public static final long DEFAULT_TIMEOUT_MILLS = 10000;

    private static XApi instance;
    private static NetProvider commonProvider;
    private static final Map<String, NetProvider> providers = new HashMap<>();
    private static final Map<String, Retrofit> retrofits = new HashMap<>();
    private static final Map<String, OkHttpClient> clients = new HashMap<>();

    private XApi() {
    }

    public static synchronized XApi getInstance() {
        if (instance == null) {
            instance = new XApi();
        }
        return instance;
    }

    /** The provider for every base URL that has none of its own. */
    public static synchronized void registerProvider(NetProvider provider) {
        commonProvider = provider;
    }

    public static synchronized void registerProvider(String baseUrl, NetProvider provider) {
        providers.put(baseUrl, provider);
    }

    /** Forgets the built clients, so the next getRetrofit asks the providers again. */
    public static synchronized void clearCache() {
        retrofits.clear();
        clients.clear();
    }

    public Retrofit getRetrofit(String baseUrl, boolean useRx) {
        synchronized (XApi.class) {
            if (baseUrl == null || baseUrl.isEmpty()) {
                throw new IllegalStateException("baseUrl can not be empty");
            }
            Retrofit retrofit = retrofits.get(baseUrl);
            if (retrofit != null) {
                return retrofit;
            }
            NetProvider provider = providers.get(baseUrl);
            if (provider == null) {
                provider = commonProvider;
            }
            if (provider == null) {
                throw new IllegalStateException("no NetProvider registered for " + baseUrl);
            }
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient(baseUrl, provider))
                    .addConverterFactory(GsonConverterFactory.create());
            if (useRx) {
                builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            }
            retrofit = builder.build();
            retrofits.put(baseUrl, retrofit);
            return retrofit;
        }
    }

    private static OkHttpClient getClient(String baseUrl, NetProvider provider) {
        OkHttpClient client = clients.get(baseUrl);
        if (client != null) {
            return client;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        long connect = provider.configConnectTimeoutMills();
        long read = provider.configReadTimeoutMills();
        builder.connectTimeout(connect > 0 ? connect : DEFAULT_TIMEOUT_MILLS, TimeUnit.MILLISECONDS);
        builder.readTimeout(read > 0 ? read : DEFAULT_TIMEOUT_MILLS, TimeUnit.MILLISECONDS);

        CookieJar cookieJar = provider.configCookie();
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }
        provider.configHttps(builder);

        final RequestHandler handler = provider.configHandler();
        if (handler != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = handler.onBeforeRequest(chain.request(), chain);
                    return handler.onAfterRequest(chain.proceed(request), chain);
                }
            });
        }

        Interceptor[] interceptors = provider.configInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                if (interceptor != null) {
                    builder.addInterceptor(interceptor);
                }
            }
        }

        if (provider.configLogEnable()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.d("XApi", message);
                }
            });
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }

        client = builder.build();
        clients.put(baseUrl, client);
        return client;
    }

    /**
     * Every failure of the request (HTTP error status, no connection, unreadable answer) goes on
     * downstream as an ApiException.
     */
    public static <T> FlowableTransformer<T, T> getApiTransformer() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.onErrorResumeNext(new Function<Throwable, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(Throwable throwable) {
                        return Flowable.error(ApiException.handle(throwable));
                    }
                });
            }
        };
    }

    /** Runs the request on an io thread and hands the results to the Android main thread. */
    public static <T> FlowableTransformer<T, T> getScheduler() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
