// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves:
// logs exceptions of the debugger's plug-ins to the error stream.
package com.elnerix.cdt.debug.cw;

public class CWExceptionLogger
{
    public static void log(Throwable e)
    {
        e.printStackTrace();
    }
}
