// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves:
// settings could not be saved.
package com.elnerix.cdt.debug.cw.core.ui.settings;

public class PrefException extends Exception
{
    private static final long serialVersionUID = 1L;

    public PrefException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
