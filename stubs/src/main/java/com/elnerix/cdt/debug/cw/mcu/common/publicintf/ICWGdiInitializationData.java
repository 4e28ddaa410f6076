// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves:
// what a GDI connection tells the debugger to open its GDI library.
package com.elnerix.cdt.debug.cw.mcu.common.publicintf;

public interface ICWGdiInitializationData
{
    String GetGdiLibrary();

    String GetConfigFile();

    String[] GetGdiOpenCmdLineArgs();
}
