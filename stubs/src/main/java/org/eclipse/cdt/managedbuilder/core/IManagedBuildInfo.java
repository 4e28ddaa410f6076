// Stand-in for CDT managed build (org.eclipse.cdt.managedbuilder), which no registry serves:
// the build information of a project.
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedBuildInfo
{
    IManagedProject getManagedProject();
}
