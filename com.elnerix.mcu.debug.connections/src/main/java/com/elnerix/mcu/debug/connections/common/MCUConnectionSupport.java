package com.elnerix.mcu.debug.connections.common;

import com.elnerix.mcu.debug.connections.plugin.Activator;

import org.eclipse.core.runtime.Platform;

/**
 * What the MCU connection types share: the GDI library mapped to each connection type.
 */
public class MCUConnectionSupport
{
    /** Keys are "<os>.<connection type id>". */
    private static final PropertyProvider fGdiLibraries =
        new PropertyProvider(Activator.getPluginId(), "config/gdilibraries.properties");

    /**
     * The GDI library mapped to the connection type on this host's OS, or "" when none is.
     */
    public static String getMappedLib(String connId)
    {
        return fGdiLibraries.getString(Platform.getOS() + "." + connId);
    }
}
