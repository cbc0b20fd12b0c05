package com.raltetix.rs.bootstrap;

import android.os.Build;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import com.raltetix.rs.util.AppUtil;
import com.raltetix.rs.util.Logger;

/**
 * Each call keeps its connection, URL, body and status in fields, so one instance serves one
 * request at a time. getUrl returns the last URL opened, which may be a redirect target, even when
 * that call failed.
 */
public final class QueryClient {
    private final String TAG = "Query";
    private final HostnameVerifier hostnameVerifier = new PlatformHostnameVerifier(this);
    private boolean sslInitialized;

    private HttpURLConnection connection = null;
    private URL url = null;
    private String postData = null;
    /**
     * This is set only after a 200 reply has been read. It stays 0 until then and keeps its
     * earlier value when a later call fails.
     */
    private int responseCode;

    /**
     * Posts the parameters to the URL, following a single 301/302 redirect, and returns the
     * response body with every line terminated by '\n'.
     */
    public final String request(String url, String postParam) {
        try {
            String result = "";
            // An invalid URL fails before any connection is opened. Like every error here, it
            // leaves request as a thrown exception, never as a return value.
            if (!AppUtil.isValidUrl(url)) {
                throw new Exception("Invalid URL:" + url);
            }
            Logger.debug("Query", "request(url [" + url + "] parameter [" + postParam + "]");
            this.url = new URL(url);
            this.postData = postParam;
            if (this.url.getProtocol().toLowerCase().equals("https")) {
                // This must run before openConnection, because an HttpsURLConnection takes the
                // default SSL socket factory when it is created.
                this.installSslSocketFactory();
                HttpsURLConnection secureConnection = (HttpsURLConnection) this.url.openConnection();
                secureConnection.setHostnameVerifier(this.hostnameVerifier);
                this.connection = secureConnection;
            } else {
                this.connection = (HttpURLConnection) this.url.openConnection();
            }

            if (this.connection != null) {
                // This writes the body, so the request has been sent by the time the status is
                // read. The second getResponseCode call returns the cached status without another
                // round trip.
                this.configurePost();
                Logger.debug("Query",
                        (new StringBuilder("getResponseCode : ")).append(this.connection.getResponseCode()).toString());
                int code = this.connection.getResponseCode();
                // Only one hop is followed by hand. A redirect from the second URL fails the 200
                // check below with its own code.
                if (code == 301 || code == 302) {
                    Logger.debug("Query", "redirection ok...");
                    // A missing or relative Location makes new URL throw, which ends the call.
                    String location = this.connection.getHeaderField("Location");
                    Logger.debug("Query", (new StringBuilder("redirection : ")).append(location).toString());
                    if (this.connection != null) {
                        this.connection.disconnect();
                    }

                    this.url = new URL(location);
                    if (this.url.getProtocol().toLowerCase().equals("https")) {
                        this.installSslSocketFactory();
                        HttpsURLConnection secureConnection = (HttpsURLConnection) this.url.openConnection();
                        secureConnection.setHostnameVerifier(this.hostnameVerifier);
                        this.connection = secureConnection;
                    } else {
                        this.connection = (HttpURLConnection) this.url.openConnection();
                    }

                    if (this.connection != null) {
                        // The same postData is posted again to the new location.
                        this.configurePost();
                    }
                }

                // Anything but exactly 200 fails, including other 2xx codes. The exception message
                // is the bare status, e.g. "404".
                if (this.connection.getResponseCode() != 200) {
                    Logger.error("Query",
                            (new StringBuilder("responseCode : ")).append(this.connection.getResponseCode()).toString());
                    throw new Exception(String.valueOf(this.connection.getResponseCode()));
                }

                // This decodes with the platform default charset, not the Accept-Charset that was
                // sent.
                BufferedReader reader = new BufferedReader(new InputStreamReader(this.connection.getInputStream()));
                result = "";

                String line;
                // readLine drops "\n", "\r" or "\r\n" and each line gets '\n' back, so "a\r\nb"
                // becomes "a\nb\n". An empty body gives "".
                while ((line = reader.readLine()) != null) {
                    result = (new StringBuilder(String.valueOf(result))).append(line).append('\n').toString();
                }

                reader.close();
                Logger.debug("Query", result);
                this.responseCode = this.connection.getResponseCode();
                this.connection.disconnect();
                this.connection = null;
                return result;
            }

            // This is reached only when openConnection yields null, and the result is then "".
            return result;
        } catch (Throwable thrown) {
            // This lets checked exceptions such as IOException leave a method that declares none.
            throw rethrow(thrown);
        }
    }

    private String requestSimple(String url, String postParam) {
        return request(url, postParam);
    }

    public final int getResponseCode() {
        return this.responseCode;
    }

    /**
     * Configures a POST and writes postData, which must be non-null. It must run before any
     * getResponseCode call on the connection.
     */
    private void configurePost() throws IOException {
        this.connection.setConnectTimeout(8000);
        this.connection.setReadTimeout(8000);
        this.connection.setUseCaches(false);
        this.connection.setDoInput(true);
        this.connection.setDoOutput(true);
        // This static flag affects every HttpURLConnection the process creates later. Redirects
        // that switch between http and https are not followed automatically, so those 301/302
        // replies still reach the manual handling in request.
        HttpURLConnection.setFollowRedirects(true);
        this.connection.setInstanceFollowRedirects(true);
        this.connection.setRequestMethod("POST");
        this.connection.setRequestProperty("Accept-Charset", "UTF-8");
        this.connection.setRequestProperty("Accept-Language",
                (new StringBuilder(String.valueOf(AppUtil.context.getResources().getConfiguration().locale.getLanguage())))
                        .append("-").append(AppUtil.context.getResources().getConfiguration().locale.getCountry()).toString());
        this.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // postData must be ASCII, e.g. already URL-encoded. This length counts default-charset
        // bytes, while writeBytes keeps only the low 8 bits of each char, and the two agree only
        // for ASCII.
        this.connection.setRequestProperty("Content-Length", Integer.toString(this.postData.getBytes().length));
        this.connection.setRequestProperty("Content-Language", "ko-KR");
        this.connection.setRequestProperty("rc_cust_model", Build.MODEL);
        this.connection.setRequestProperty("rc_cust_network", getNetworkFlag());
        this.connection.setRequestProperty("rc_cust_os", "android");
        DataOutputStream stream = new DataOutputStream(this.connection.getOutputStream());
        stream.writeBytes(this.postData);
        stream.flush();
        stream.close();
        Logger.debug(this.TAG, (new StringBuilder("sendPostData:")).append(this.postData).toString());
    }

    private void configureGet() throws ProtocolException {
        this.connection.setConnectTimeout(8000);
        this.connection.setReadTimeout(8000);
        this.connection.setUseCaches(false);
        this.connection.setDoInput(true);
        HttpURLConnection.setFollowRedirects(true);
        this.connection.setInstanceFollowRedirects(true);
        this.connection.setRequestMethod("GET");
        this.connection.setRequestProperty("Accept-Charset", "UTF-8");
        this.connection.setRequestProperty("Accept-Language", "ko");
        this.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        this.connection.setRequestProperty("Content-Length", Integer.toString(this.postData.getBytes().length));
        this.connection.setRequestProperty("Content-Language", "ko-KR");
    }

    /**
     * Returns "1" when the network is active and "0" otherwise; it is sent as the rc_cust_network
     * header.
     */
    private static String getNetworkFlag() {
        return AppUtil.isNetworkActive() ? "1" : "0";
    }

    private static boolean isRedirectCode(int code) {
        return code == 301 || code == 302;
    }

    private void redirect(String location) throws IOException {
        Logger.debug(this.TAG, (new StringBuilder("redirection : ")).append(location).toString());
        if (this.connection != null) {
            this.connection.disconnect();
        }

        this.url = new URL(location);
        if (this.url.getProtocol().toLowerCase().equals("https")) {
            this.installSslSocketFactory();
            HttpsURLConnection secureConnection = (HttpsURLConnection) this.url.openConnection();
            secureConnection.setHostnameVerifier(this.hostnameVerifier);
            this.connection = secureConnection;
        } else {
            this.connection = (HttpURLConnection) this.url.openConnection();
        }

        if (this.connection != null) {
            this.configurePost();
        }
    }

    public final URL getUrl() {
        return this.url;
    }

    /**
     * Installs a process-wide default socket factory at most once per instance. If that fails the
     * flag stays false, so the next https request tries again. Server certificates go to
     * PlatformTrustManager.
     */
    private void installSslSocketFactory() {
        if (!this.sslInitialized) {
            TrustManager[] managers = new TrustManager[]{new PlatformTrustManager(this)};

            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, managers, new SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
                this.sslInitialized = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Throws any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable is thrown unchanged. The return type lets callers write "throw
        // rethrow(x)".
        throw (T) thrown;
    }
}
