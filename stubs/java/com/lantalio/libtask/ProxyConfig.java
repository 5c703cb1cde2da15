/* Stand-in for the maker's framework class com.lantalio.libtask.ProxyConfig: keeps the proxy URL the app hands it; requests go only to GlobalEnv's server URL. */
package com.lantalio.libtask;

public class ProxyConfig {
    private static final ProxyConfig INSTANCE = new ProxyConfig();

    private String proxyUrl;

    private ProxyConfig() {
    }

    public static ProxyConfig getInstance() {
        return INSTANCE;
    }

    public void setProxyUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }
}
