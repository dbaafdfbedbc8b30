package com.melnofen.android.mosaic_shared.util;

import android.content.Context;
import android.net.Uri;

import com.melnofen.android.core.g.h;
import com.melnofen.android.core.h.c;
import com.melnofen.android.core.j.e;
import com.melnofen.android.mosaic_shared.data.AppDescriptor;
import com.melnofen.android.mosaic_shared.request.MosaicDataCallUtil;

import java.util.List;

/**
 * Builds request call specs: a server endpoint under the configured base URL, or a file path.
 */
public class MosaicCallBuilderUtil
{
    public static final int SOURCE_SERVER = 200;

    public static h getRequestCallSpec(Class responseClass, c handler, String endpoint, List<e.a<String, String>> params,
                                       Context context, int expireHrs)
    {
        return getRequestCallSpec(responseClass, handler, endpoint, params, context, SOURCE_SERVER, "GET", expireHrs, true);
    }

    public static h getRequestCallSpec(Class responseClass, c handler, String path, List<e.a<String, String>> params,
                                       Context context, int source, String httpMethod, int expireHrs, boolean cacheable)
    {
        String url = path;
        if (source != MosaicDataCallUtil.SOURCE_FILE)
        {
            StringBuilder builder = new StringBuilder(AppDescriptor.getAppDescriptor(context).getBaseUrl()).append(path);
            if (e.b(params))
            {
                String separator = "?";
                for (e.a<String, String> param : params)
                {
                    builder.append(separator).append(Uri.encode(param.a)).append('=')
                            .append(param.b == null ? "" : Uri.encode(param.b));
                    separator = "&";
                }
            }
            url = builder.toString();
        }
        return new h(context, responseClass, handler, url, source, httpMethod, expireHrs, cacheable);
    }
}
