package com.raltetix.rs.engine.bind;

/**
 * Fields default to empty strings and port 0; the public constructor leaves port at 0.
 */
public final class ConnectionInfo {
    public String host = "";
    public String password = "";
    public int port = 0;
    public String user = "";

    public ConnectionInfo(String host, String user, String password) {
        this.host = host;
        this.user = user;
        this.password = password;
    }

    private ConnectionInfo(String host, String user, String password, int port) {
        this.host = host;
        this.user = user;
        this.password = password;
        this.port = port;
    }
}
