package com.raltetix.rs.engine.bind;

/**
 * Where a screen engine's service is: its package, its service class and the package's version
 * code (0 until the package is found). The host is not used for a service.
 */
public final class ConnectionInfo {
    public String host = "";
    public String className = "";
    public int versionCode = 0;
    public String packageName = "";

    public ConnectionInfo(String host, String packageName, String className) {
        this.host = host;
        this.packageName = packageName;
        this.className = className;
    }

    private ConnectionInfo(String host, String packageName, String className, int versionCode) {
        this.host = host;
        this.packageName = packageName;
        this.className = className;
        this.versionCode = versionCode;
    }
}
