package com.ld.sdk.account.api;

import com.ld.sdk.account.entry.info.InitInfo;

/**
 * The account server's base URL. The system property "ld.api.host" (e.g. http://127.0.0.1:8080/)
 * overrides the default; it is read when the config is made and again at every init.
 */
public class ApiConfig {

    public static final String DEFAULT_HOST = "https://api.sdk.example/";

    private static ApiConfig instance;

    private String hostUrl;

    private ApiConfig() {
        loadHost();
    }

    public static synchronized ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
        }
        return instance;
    }

    /**
     * Re-reads the property, so a host set after the first getInstance takes effect at init.
     */
    public void setApiConfig(InitInfo info) {
        loadHost();
    }

    /** Base URL of the login host, ending in "/". */
    public String getHostUrl() {
        return hostUrl;
    }

    private void loadHost() {
        String host = System.getProperty("ld.api.host");
        // A blank property counts as unset.
        if (host == null || host.trim().equals("")) {
            host = DEFAULT_HOST;
        }
        host = host.trim();
        // Adds the trailing slash so paths can be appended directly: "host:8080" becomes
        // "host:8080/".
        hostUrl = host.endsWith("/") ? host : host + "/";
    }
}
