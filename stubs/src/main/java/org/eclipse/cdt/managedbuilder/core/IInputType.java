// Stand-in for CDT managed build (org.eclipse.cdt.managedbuilder), which no registry serves:
// an input type of a tool, with the make variable that holds its inputs.
package org.eclipse.cdt.managedbuilder.core;

public interface IInputType
{
    String getBuildVariable();
}
