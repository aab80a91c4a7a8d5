package com.valnoria.zainalarab.helper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HelperFunctions {

    /**
     * Joins two strings; string += turns a null argument into the text "null".
     */
    public static String concat(String s1, String s2) {
        String str;
        str = new String();
        str += s1;
        str += s2;
        return str;
    }

    /**
     * True for null or zero length; a string of only spaces counts as not empty.
     */
    public static boolean isStringEmpty(String value) {
        boolean result = false;
        if (value == null) { return true; }
        value.length();
        if (value.length() == 0) { return true; }
        return result;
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
