// Stand-in for CDT managed build (org.eclipse.cdt.managedbuilder), which no registry serves:
// a build option holding a string or a list of strings.
package org.eclipse.cdt.managedbuilder.core;

public interface IOption
{
    String getStringValue() throws BuildException;

    String[] getStringListValue() throws BuildException;
}
