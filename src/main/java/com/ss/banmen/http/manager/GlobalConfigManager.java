/*
 * Gives the rest of the app one object for asking the server host. Both lookups read the system
 * property again on every call, so a change to the property takes effect on the next call.
 */
package com.ss.banmen.http.manager;

import android.content.Context;

/**
 * 全局配置: the server host. It is RequestURL.DOMAIN unless the system property
 * "banmen.server.host" names another one (e.g. "http://127.0.0.1:8080").
 */
public class GlobalConfigManager {
    private static final String PROP_SERVER_HOST = "banmen.server.host";

    private static GlobalConfigManager sInstance;

    public static GlobalConfigManager getInstance() {
        // Null until initialize has run, so initialize must be called first.
        return sInstance;
    }

    public static void initialize(Context aApplicationContext) {
        sInstance = new GlobalConfigManager();
    }

    public String getServerHost() {
        return System.getProperty(PROP_SERVER_HOST, RequestURL.DOMAIN);
    }

    /**
     * Another host of the code's own, e.g. "http://www.vendor.example/", with its scheme and
     * authority taken from "banmen.server.host" when that is set.
     */
    public String getServerHost(String codeHost) {
        String host = System.getProperty(PROP_SERVER_HOST);
        return host == null ? codeHost : codeHost.replaceFirst("^[a-z]+://[^/]*", host);
    }
}
