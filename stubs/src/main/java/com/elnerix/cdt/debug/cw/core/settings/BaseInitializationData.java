// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves:
// launch attribute names common to all debugger connections.
package com.elnerix.cdt.debug.cw.core.settings;

public class BaseInitializationData
{
    /** The simulator a launch uses, "" for a physical connection. */
    public static final String Simulator = "com.elnerix.cdt.debug.cw.core.settings.BaseInitializationData.Simulator";
}
