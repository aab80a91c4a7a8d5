package com.valnoria.zainalarab.helper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HelperFunctions {

    /**
     * Joins two strings; a null argument becomes the text "null".
     */
    public static String concat(String s1, String s2) {
        return s1 + s2;
    }

    /**
     * True for null or zero length; a string of only spaces counts as not empty.
     */
    public static boolean isStringEmpty(String value) {
        if (value == null) { return true; }
        if (value.length() == 0) { return true; }
        return false;
    }

    /**
     * Returns the body stream only for HTTP 200; any other status disconnects and returns null, so
     * callers must check. Non-HTTP URLs and any connection failure throw IOException with a fixed
     * message.
     */
    public static InputStream openHttpConnection(String urlString) throws IOException {
        InputStream in = null;
        int response = -1;
        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();
        if (!(conn instanceof HttpURLConnection)) { throw new IOException("Not an HTTP connection"); }
        try{
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            response = httpConn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) { in = httpConn.getInputStream(); }
            else { httpConn.disconnect(); }
        }
        catch (Exception ex) { ((HttpURLConnection) conn).disconnect(); throw new IOException("Error connecting"); }
        return in;
    }
}
