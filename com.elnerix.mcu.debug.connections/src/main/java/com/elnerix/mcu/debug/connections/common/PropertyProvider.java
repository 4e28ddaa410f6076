package com.elnerix.mcu.debug.connections.common;

import com.elnerix.cdt.debug.cw.CWExceptionLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Reads a properties file inside a plug-in.
 */
public class PropertyProvider
{
    private final Properties fProperties = new Properties();

    /**
     * Reads the file at the path inside the plug-in. An absent plug-in or file gives no properties.
     */
    public PropertyProvider(String pluginId, String path)
    {
        Bundle bundle = Platform.getBundle(pluginId);
        URL url = bundle == null ? null : bundle.getEntry(path);
        if (url != null)
        {
            try (InputStream in = url.openStream())
            {
                fProperties.load(in);
            }
            catch (IOException e)
            {
                CWExceptionLogger.log(e);
            }
        }
    }

    /**
     * The value of the key, or "" when the key is absent.
     */
    public String getString(String key)
    {
        return fProperties.getProperty(key, "");
    }
}
