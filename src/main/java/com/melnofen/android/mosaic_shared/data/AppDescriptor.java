/*
 * Reads the app's configuration JSON resource once into a single process-wide instance. That
 * instance holds the base URL and one Module per entry of the "modules" object, each Module
 * holding that entry's keys and values. Every later call to getAppDescriptor returns the same
 * instance.
 */
package com.melnofen.android.mosaic_shared.data;

import android.content.Context;

import com.melnofen.android.core.f.Logger;
import com.melnofen.android.mosaic_shared.R;
import com.melnofen.android.mosaic_shared.request.MosaicDataCallUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The app's description, read once from res/raw/configuration.json: the server's base URL and
 * each module's configuration.
 */
public class AppDescriptor
{
    private static AppDescriptor _appDescriptor;

    private final String _baseUrl;
    private final Map<String, Module> _modules = new HashMap<String, Module>();

    public static synchronized AppDescriptor getAppDescriptor(Context context)
    {
        // The synchronized method keeps two threads from both building the instance; a failed
        // build leaves it null, so the next call tries again.
        if (_appDescriptor == null)
        {
            _appDescriptor = new AppDescriptor(context);
        }
        return _appDescriptor;
    }

    private AppDescriptor(Context context)
    {
        try
        {
            byte[] data = MosaicDataCallUtil.read(context.getResources().openRawResource(R.raw.configuration));
            JSONObject configuration = new JSONObject(new String(data, "UTF-8"));
            _baseUrl = configuration.getString("baseUrl");
            JSONObject modules = configuration.getJSONObject("modules");
            // Example: {"modules": {"news": {"pageSize": 20}}} gives a module "news" whose
            // "pageSize" configuration is the Integer 20.
            for (Iterator<String> ids = modules.keys(); ids.hasNext(); )
            {
                String id = ids.next();
                JSONObject values = modules.getJSONObject(id);
                Module module = new Module();
                for (Iterator<String> keys = values.keys(); keys.hasNext(); )
                {
                    String key = keys.next();
                    // Values keep the types the JSON parser gives them, so nested objects stay
                    // JSONObject and arrays stay JSONArray.
                    module.putConfiguration(key, values.get(key));
                }
                _modules.put(id, module);
            }
        }
        catch (Exception e)
        {
            // A missing key, bad JSON or an unreadable resource all end here, so getAppDescriptor
            // throws rather than returning a partly filled descriptor.
            throw new IllegalStateException("Cannot read the app configuration", e);
        }
    }

    public String getBaseUrl()
    {
        return _baseUrl;
    }

    /**
     * Only logs; no module state changes.
     */
    public void setCurrentModule(String moduleId)
    {
        Logger.debug("Module opened: " + moduleId);
    }

    public void removeModule(String moduleId)
    {
        Logger.debug("Module closed: " + moduleId);
    }

    public Module getModuleFromCurrentCampus(String moduleId)
    {
        // Returns null for an id that the configuration lacks.
        return _modules.get(moduleId);
    }
}
