// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves:
// texts of the connection settings.
package com.elnerix.cdt.debug.cw.core.system.model;

public class RseResources
{
    public static final String LOGGING_LABEL = "Enable logging";
    public static final String LOGGING_TIP = "Logs the communication with the target";
}
