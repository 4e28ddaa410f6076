// Stand-in for CDT managed build (org.eclipse.cdt.managedbuilder), which no registry serves:
// thrown when an option cannot give a value of the asked kind.
package org.eclipse.cdt.managedbuilder.core;

public class BuildException extends Exception
{
    private static final long serialVersionUID = 1L;

    public BuildException(String message)
    {
        super(message);
    }
}
