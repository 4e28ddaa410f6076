package com.elnerix.mcu.debug.connections.plugin;

import org.eclipse.core.runtime.Plugin;

/**
 * The activator of the debugger connections plug-in.
 */
public class Activator extends Plugin
{
    /** The plug-in's bundle id, as its manifest names it. */
    public static final String PLUGIN_ID = "com.elnerix.mcu.debug.connections";

    public static String getPluginId()
    {
        return PLUGIN_ID;
    }
}
