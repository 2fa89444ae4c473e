/*
 * Keeps the base URLs for four backends and lazily builds one Retrofit service proxy per backend
 * through XApi. initProviderConfig may replace the URLs with values saved in StorageManager,
 * clears XApi's cache and registers NetProviders that set timeouts and attach an OAuthInterceptor
 * to every request. resetClient drops the cached proxies and reruns that setup, so the next getter
 * call builds against the current URLs. The static URL fields and the four service fields are
 * shared mutable state, and the getters create each proxy under a lock on Api.class.
 */
package com.sh.wcc.rest;

import com.dml.mvp.net.NetProvider;
import com.dml.mvp.net.RequestHandler;
import com.dml.mvp.net.XApi;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.rest.service.ApiService;
import com.sh.wcc.rest.service.PapiService;
import com.sh.wcc.rest.service.SearchService;
import com.sh.wcc.rest.service.WsService;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class Api {
    // magento, app
    public static final String BASE_URL_APP_DEBUG = "https://wt.shopfront.example/";
    public static final String BASE_URL_APP_STAGE = "https://wstage.shopfront.example/";
    public static final String BASE_URL_APP = "https://ws.shopfront.example/";

    public static final String BASE_URL_MAGENTO_DEBUG = "https://phalcon.shopfront.example/";
    public static final String BASE_URL_MAGENTO_STAGE = "https://pre.shopfront.example/";
    public static final String BASE_URL_MAGENTO = "https://m.shopfront.example/";

    // search
    public static final String BASE_URL_SEARCH_DEBUG = "https://search-test.shopfront.example/";
    public static final String BASE_URL_SEARCH_STAGE = "https://search-stage.shopfront.example/";
    public static final String BASE_URL_SEARCH="https://search.shopfront.example/";

    // baseApiApp
    public static final String BASE_URL_API_DEBUG = "https://papi.shopfront.example/";
    public static final String BASE_URL_API = "https://api.shopfront.example/";


    /**
     * 60 * 1000 = 60000 milliseconds, returned by every provider below as both its connect timeout
     * and its read timeout.
     */
    public static final long timeout = 60 * 1000;

    /**
     * Returned by configLogEnable in all three providers, so false turns request logging off
     * everywhere.
     */
    public static final boolean IS_DEBUG = false;

    /**
     * These start as the production constants and may be overwritten by initProviderConfig; the
     * service getters read them at the moment they first build a proxy.
     */
    public static String base_url_magento = BASE_URL_MAGENTO;
    public static String base_url_app = BASE_URL_APP;
    public static String base_url_search = BASE_URL_SEARCH;
    public static String base_api_app = BASE_URL_API;

    /**
     * Cached proxies, one per backend: null until the matching getter first runs, and set back to
     * null by resetClient.
     */
    private static ApiService service;
    private static WsService wsService;
    private static SearchService searchService;
    private static PapiService papiService;

    public static ApiService getService() {

        // The outer null check skips the lock once the proxy exists; the inner check stops two
        // threads that both saw null from each creating a proxy.
        if (service == null) {
            synchronized (Api.class) {
                if (service == null) {
                    service = XApi.getInstance().getRetrofit(base_url_magento, true).create(ApiService.class);
                }
            }
        }
        return service;
    }

    /**
     * app end point
     */
    public static WsService getWccService() {
        if (wsService == null) {
            synchronized (Api.class) {
                if (wsService == null) {
                    wsService = XApi.getInstance().getRetrofit(base_url_app, true).create(WsService.class);
                }
            }
        }
        return wsService;
    }


    /**
     * search service end point
     */
    public static SearchService getSearchService() {
        if (searchService == null) {
            synchronized (Api.class) {
                if (searchService == null) {
                    searchService = XApi.getInstance().getRetrofit(base_url_search, true).create(SearchService.class);
                }
            }
        }
        return searchService;
    }


    /**
     * papi
     */
    public static PapiService getPapiService() {
        if (papiService == null) {
            synchronized (Api.class) {
                if (papiService == null) {
                    papiService = XApi.getInstance().getRetrofit(base_api_app, true).create(PapiService.class);
                }
            }
        }
        return papiService;
    }


    public static String getEndPoint() {
        int length = base_url_magento.length();
        return base_url_magento.substring(0, length - 1);
    }


    /**
     * Same trailing-character trim, applied to base_url_app.
     */
    public static String getConfigEndPoint() {
        int length = base_url_app.length();
        return base_url_app.substring(0, length - 1);
    }

    /**
     * Same trailing-character trim, applied to base_api_app.
     */
    public static String getBaseApiPoint() {
        int length = base_api_app.length();
        return base_api_app.substring(0, length - 1);
    }


    /**
     * The proxies are cleared before the config is re-read, so the next getter call rebuilds each
     * one from the URLs that initProviderConfig loads.
     */
    public static void resetClient() {
        service = null;
        wsService = null;
        searchService = null;
        papiService = null;
        initProviderConfig();
    }


    /**
     * Each read passes the field's current value as its default, so a URL that has no stored value
     * keeps whatever value the field already holds.
     */
    public static void initProviderConfig() {
        // The environment stored by SettingsActivity, else the URLs above.
        base_url_app = StorageManager.getString(WccApplication.getContext(), "base_url_app", base_url_app);
        base_url_magento = StorageManager.getString(WccApplication.getContext(), "base_url_magento", base_url_magento);
        base_url_search = StorageManager.getString(WccApplication.getContext(), "base_url_search", base_url_search);
        // The storage key here is "base_api_url_magento", not the field's name.
        base_api_app = StorageManager.getString(WccApplication.getContext(), "base_api_url_magento", base_api_app);

        // The returned instance is discarded; the call is made only for its effect, before
        // clearCache runs.
        XApi.getInstance();

        XApi.clearCache();

        // The common provider is registered without a URL; the app provider is then registered
        // under base_url_app.
        initProviderConfigWithCommon();

        initProviderConfigWithApp();
    }


    public static void initProviderConfigWithCommon() {

        // This provider sends the stored AUTH_TOKEN_V1 value as the Authorization header as it is,
        // with no "Bearer " prefix.
        XApi.registerProvider(new NetProvider() {
            @Override
            public Interceptor[] configInterceptors() {

                // When nobody is logged in, the user id stays an empty string, so the MagentoUid
                // header is sent empty rather than left out.
                String userId = "";
                if (WccApplication.isLogin()) {
                    // The login state and token are read each time XApi asks for the interceptors,
                    // not once at registration.
                    userId = WccApplication.getInstance().getUserInfo().user_id;
                }

                return new Interceptor[]{new OAuthInterceptor(StorageManager.getString(WccApplication.getContext(), "AUTH_TOKEN_V1"),
                        userId, DeviceInfoManager.id(WccApplication.getContext()))};
            }

            @Override
            public CookieJar configCookie() {
                return null;
            }

            @Override
            public long configConnectTimeoutMills() {
                return timeout;
            }

            @Override
            public long configReadTimeoutMills() {
                return timeout;
            }

            @Override
            public boolean configLogEnable() {
                return Api.IS_DEBUG;
            }

            @Override
            public void configHttps(OkHttpClient.Builder builder) {

            }

            @Override
            public RequestHandler configHandler() {
                return null;
            }
        });

    }


    /**
     * Builds an SSLContext backed by the platform's default trust store and installs its socket
     * factory on the given OkHttp builder.
     */
    private static void configSSl(final OkHttpClient.Builder builder) {
        try {
            // Trust manager backed by the platform's default trust store
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // Takes the first trust manager the factory returns; if it is not an X509TrustManager,
            // the ClassCastException is caught by the outer catch and the builder is left
            // unchanged.
            final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }

            // If either SSLContext call failed above, sslContext is still null here; the resulting
            // NullPointerException lands in the outer catch and no socket factory is set.
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registered under base_url_app; unlike the common provider, this one sends "Bearer " followed
     * by the stored AUTH_TOKEN_WCC_V1 token.
     */
    public static void initProviderConfigWithApp() {
        XApi.registerProvider(base_url_app, new NetProvider() {
            @Override
            public Interceptor[] configInterceptors() {
                String userId = "";
                if (WccApplication.isLogin()) {
                    userId = WccApplication.getInstance().getUserInfo().user_id;
                }
                // The user id and device id are read at the same time as the token, so all three
                // headers reflect the current login state.
                return new Interceptor[]{new OAuthInterceptor("Bearer " + StorageManager.getString(WccApplication.getContext(), "AUTH_TOKEN_WCC_V1"),
                        userId, DeviceInfoManager.id(WccApplication.getContext()))};
            }

            @Override
            public CookieJar configCookie() {
                return null;
            }

            @Override
            public long configConnectTimeoutMills() {
                return timeout;
            }

            @Override
            public long configReadTimeoutMills() {
                return timeout;
            }

            @Override
            public boolean configLogEnable() {
                return Api.IS_DEBUG;
            }

            @Override
            public void configHttps(OkHttpClient.Builder builder) {
            }

            @Override
            public RequestHandler configHandler() {
                return null;
            }
        });
    }


    /**
     * Has the same header, timeout and logging setup as the app provider, but is registered under
     * base_api_app.
     */
    public static void initProviderConfigApiApp() {

        XApi.registerProvider(base_api_app, new NetProvider() {
            @Override
            public Interceptor[] configInterceptors() {
                String userId = "";
                if (WccApplication.isLogin()) {
                    userId = WccApplication.getInstance().getUserInfo().user_id;
                }
                return new Interceptor[]{new OAuthInterceptor("Bearer " + StorageManager.getString(WccApplication.getContext(), "AUTH_TOKEN_WCC_V1"),
                        userId, DeviceInfoManager.id(WccApplication.getContext()))};

            }

            @Override
            public CookieJar configCookie() {
                return null;
            }

            @Override
            public long configConnectTimeoutMills() {
                return timeout;
            }

            @Override
            public long configReadTimeoutMills() {
                return timeout;
            }

            @Override
            public boolean configLogEnable() {
                return Api.IS_DEBUG;
            }

            @Override
            public void configHttps(OkHttpClient.Builder builder) {
            }

            @Override
            public RequestHandler configHandler() {
                return null;
            }
        });

    }


    private static String encodeHeadInfo(String headInfo) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0, length = headInfo.length(); i < length; i++) {
            char c = headInfo.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                stringBuffer.append(String.format("\\u%04x", (int) c));
            } else {
                stringBuffer.append(c);
            }
        }
        return stringBuffer.toString();
    }
}
