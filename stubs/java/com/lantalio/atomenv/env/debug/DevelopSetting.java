/* Stand-in for the maker's framework class com.lantalio.atomenv.env.debug.DevelopSetting: keeps the debug settings the app hands it; nothing routes by them. */
package com.lantalio.atomenv.env.debug;

public class DevelopSetting {
    private static final DevelopSetting INSTANCE = new DevelopSetting();

    private String hotDogUrl;
    private String vid;
    private String pid;
    private String uid;
    private String schemeWap;
    private String scheme;

    private DevelopSetting() {
    }

    public static DevelopSetting getInstance() {
        return INSTANCE;
    }

    public void setHotDogUrl(String hotDogUrl) {
        this.hotDogUrl = hotDogUrl;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSchemeWap(String schemeWap) {
        this.schemeWap = schemeWap;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
