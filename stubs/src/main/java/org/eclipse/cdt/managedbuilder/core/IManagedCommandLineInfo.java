// Stand-in for CDT managed build (org.eclipse.cdt.managedbuilder), which no registry serves:
// the command line that a command line generator made for a tool.
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedCommandLineInfo
{
    String getCommandLine();

    String getCommandLinePattern();
}
