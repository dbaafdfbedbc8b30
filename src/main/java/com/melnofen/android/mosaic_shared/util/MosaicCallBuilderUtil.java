/*
 * Turns a path and optional query pairs into a RequestCallSpec. The short overload supplies the
 * server source, GET and cacheable true, then passes everything to the long overload. For any
 * source other than the file source, the long overload puts the app descriptor's base URL in front
 * of the path and appends the encoded parameters. For the file source it passes the path through
 * unchanged.
 */
package com.melnofen.android.mosaic_shared.util;

import android.content.Context;
import android.net.Uri;

import com.melnofen.android.core.g.RequestCallSpec;
import com.melnofen.android.core.h.ResponseHandler;
import com.melnofen.android.core.j.CollectionUtil;
import com.melnofen.android.mosaic_shared.data.AppDescriptor;
import com.melnofen.android.mosaic_shared.request.MosaicDataCallUtil;

import java.util.List;

/**
 * Builds request call specs: a server endpoint under the configured base URL, or a file path.
 */
public class MosaicCallBuilderUtil
{
    /**
     * This is the source the short overload passes; the long overload only checks whether a source
     * equals the file source.
     */
    public static final int SOURCE_SERVER = 200;

    public static RequestCallSpec getRequestCallSpec(Class responseClass, ResponseHandler handler, String endpoint, List<CollectionUtil.Pair<String, String>> params,
                                       Context context, int expireHrs)
    {
        return getRequestCallSpec(responseClass, handler, endpoint, params, context, SOURCE_SERVER, "GET", expireHrs, true);
    }

    public static RequestCallSpec getRequestCallSpec(Class responseClass, ResponseHandler handler, String path, List<CollectionUtil.Pair<String, String>> params,
                                       Context context, int source, String httpMethod, int expireHrs, boolean cacheable)
    {
        // For the file source the path is used as it is, and params are ignored.
        String url = path;
        if (source != MosaicDataCallUtil.SOURCE_FILE)
        {
            StringBuilder builder = new StringBuilder(AppDescriptor.getAppDescriptor(context).getBaseUrl()).append(path);
            // With no pairs (a test passes null), no '?' is added and the URL is the base URL plus
            // the path.
            if (CollectionUtil.isNotEmpty(params))
            {
                // The first pair gets '?' and every later pair '&', so the pairs (q, history) and
                // (start_index, 0) give base + path + "?q=history&start_index=0".
                String separator = "?";
                for (CollectionUtil.Pair<String, String> param : params)
                {
                    // Keys and values are percent-encoded by Uri.encode. A null value is written
                    // as "key=" with nothing after it, so the parameter is still sent.
                    builder.append(separator).append(Uri.encode(param.key)).append('=')
                            .append(param.value == null ? "" : Uri.encode(param.value));
                    separator = "&";
                }
            }
            url = builder.toString();
        }
        return new RequestCallSpec(context, responseClass, handler, url, source, httpMethod, expireHrs, cacheable);
    }
}
