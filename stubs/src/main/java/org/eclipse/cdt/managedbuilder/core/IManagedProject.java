// Stand-in for CDT managed build (org.eclipse.cdt.managedbuilder), which no registry serves:
// the managed project: its project type and configurations.
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedProject
{
    IProjectType getProjectType();

    IConfiguration[] getConfigurations();
}
