// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves:
// the debugger UI plug-in, which declares the physicalConnectionType extension point (declared
// here in stubs/plugin.xml under this id).
package com.elnerix.cdt.debug.cw.core.ui;

public class CWDebugUIPlugin
{
    public static String getPluginId()
    {
        return "com.elnerix.cdt.debug.cw.core.ui";
    }
}
