/*
 * Loads a request's XML from a local file or over HTTP into memory, then runs the request's
 * handler over it with a SAX parser and returns the handler's result. HTTP responses can be kept
 * in a cache directory under a file named after the url's digest. A cached copy is reused while it
 * is younger than the expiry. Any failure, whether in I/O, HTTP status, handler type or parsing,
 * deletes that cache file and is rethrown as DataCallException.
 */
package com.melnofen.android.mosaic_shared.request;

import android.content.Context;

import com.melnofen.android.core.c.DataCallException;
import com.melnofen.android.core.f.Logger;
import com.melnofen.android.core.h.DataRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import javax.xml.parsers.SAXParserFactory;

/**
 * Fetches a call's data (over HTTP, or from a file on this device) and parses it with the
 * request's handler. A server response younger than its expiry is served from the cache dir.
 */
public class MosaicDataCallUtil
{
    /**
     * Any other source value makes sendDataGETRequest treat the url as an HTTP address.
     */
    public static final int SOURCE_FILE = 101;
    private static final String CACHE_DIR = "mosaic_data";

    public static Object sendDataGETRequest(Context context, DataRequest request, String url, int source, Integer expireHrs) throws DataCallException
    {
        File cached = new File(new File(context.getCacheDir(), CACHE_DIR), cacheName(url));
        try
        {
            byte[] data;
            if (source == SOURCE_FILE)
            {
                // For file sources, the url string is used as a filesystem path and the cache is
                // never consulted.
                data = read(new FileInputStream(url));
            }
            else
            {
                // A positive getCacheMillis from the request wins. Otherwise expireHrs is
                // converted to milliseconds, and null gives 0, which disables the cache. For
                // example, 6 hours gives 6 * 3600000 = 21600000 ms. The L suffix makes the
                // multiply long, so large hour counts cannot overflow int.
                long expiryMillis = request.getCacheMillis() > 0 ? request.getCacheMillis() : (expireHrs == null ? 0 : expireHrs * 3600000L);
                data = fetch(cached, url, expiryMillis);
            }
            // The handler must extend DefaultHandler, or this cast throws and the call fails like
            // any other error.
            SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(data),
                    (org.xml.sax.helpers.DefaultHandler) request.getHandler());
            return request.getHandler().getResult();
        }
        catch (Exception e)
        {
            // A response that cannot be parsed is not served again.
            cached.delete();
            throw new DataCallException("Could not load " + url, e);
        }
    }

    private static byte[] fetch(File cached, String url, long expiryMillis) throws IOException
    {
        // The cache is used only when its age is less than the expiry. An expiry of 0 always
        // refetches. For example, a file written 2 hours ago is served under a 6-hour expiry.
        if (cached.exists() && System.currentTimeMillis() - cached.lastModified() < expiryMillis)
        {
            Logger.debug("Serving " + url + " from the cache");
            return read(new FileInputStream(cached));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read are each limited to 10 seconds; a timeout surfaces as an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try
        {
            int code = connection.getResponseCode();
            // Status codes below 400 are read as a body; 400 and above fail the call.
            if (code >= 400)
            {
                throw new IOException("HTTP " + code + " for " + url);
            }
            byte[] data = read(connection.getInputStream());
            // With an expiry of 0, the response is returned but never written to the cache.
            if (expiryMillis > 0)
            {
                cached.getParentFile().mkdirs();
                // The data is written to a temporary file in the same directory and then renamed,
                // so the cache file is only ever replaced by a fully written copy.
                File partial = File.createTempFile("response", null, cached.getParentFile());
                OutputStream out = new FileOutputStream(partial);
                out.write(data);
                out.close();
                partial.renameTo(cached);
            }
            return data;
        }
        finally
        {
            // Runs on success and on every exception, so the connection is always released.
            connection.disconnect();
        }
    }

    /**
     * The cache file name of a url: its SHA-1, so that no two urls share one.
     */
    private static String cacheName(String url)
    {
        try
        {
            // Treating the digest as a positive number and printing it in hex drops any leading
            // zero digits, so names have up to 40 hex characters.
            return new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(url.getBytes("UTF-8"))).toString(16);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] read(InputStream in) throws IOException
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1 at end of stream; an empty stream gives
            // an empty array.
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer))
            {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
        finally
        {
            in.close();
        }
    }
}
