// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves:
// launch attribute names of GDI connections.
package com.elnerix.cdt.debug.cw.core.settings;

public class GDIConnectionData
{
    /** The prefix under which a physical connection's attributes are kept. */
    public static final String PhysicalConnectionAttributeBase =
            "com.elnerix.cdt.debug.cw.core.settings.GDIConnectionData.PhysicalConnectionAttributeBase";
}
