// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves:
// launch attribute names of MCU GDI connections.
package com.elnerix.cdt.debug.cw.mcu.common;

public class McuGdiConnectionData
{
    /** The prefix under which a simulator's attributes are kept, "" for a physical connection. */
    public static final String SimulatorConnectionAttributeBase =
            "com.elnerix.cdt.debug.cw.mcu.common.McuGdiConnectionData.SimulatorConnectionAttributeBase";
}
