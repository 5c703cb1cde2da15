/* Stand-in for the maker's framework class com.lantalio.atomenv.GlobalEnv: the app's environment, read from Java system properties (sight.*) on every call. */
package com.lantalio.atomenv;

import java.util.Locale;

public class GlobalEnv {
    private static final GlobalEnv INSTANCE = new GlobalEnv();

    private GlobalEnv() {
    }

    public static GlobalEnv getInstance() {
        return INSTANCE;
    }

    /** URL every request goes to (sight.server), or null when it is not set. */
    public String getServerUrl() {
        return System.getProperty("sight.server");
    }

    /** sight.deployType: release (default), beta, dev or ops. */
    public DeployType getDeployType() {
        String type = System.getProperty("sight.deployType", "release");
        try {
            return DeployType.valueOf(type.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return DeployType.RELEASE;
        }
    }

    public boolean isRelease() {
        return getDeployType() == DeployType.RELEASE;
    }

    public boolean isBeta() {
        return getDeployType() == DeployType.BETA;
    }

    public boolean isDev() {
        return getDeployType() == DeployType.DEV;
    }

    public String getScheme() {
        return System.getProperty("sight.scheme", "qunaraphone");
    }

    /** Fixed latitude for beta builds, or null. */
    public String getBetaLatitude() {
        return System.getProperty("sight.betaLatitude");
    }

    /** Fixed longitude for beta builds, or null. */
    public String getBetaLongitude() {
        return System.getProperty("sight.betaLongitude");
    }

    public String getPid() {
        return System.getProperty("sight.pid", "10010");
    }

    public String getCid() {
        return System.getProperty("sight.cid", "C1001");
    }

    public String getSid() {
        return System.getProperty("sight.sid", "");
    }

    public String getGid() {
        return System.getProperty("sight.gid", "");
    }
}
