// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves:
// a GDI simulator, which also says which processors it simulates.
package com.elnerix.cdt.debug.cw.mcu.common.publicintf;

public interface ICWGDISimulator extends ICWGdiInitializationData
{
    boolean supportProcessor(String processor);
}
