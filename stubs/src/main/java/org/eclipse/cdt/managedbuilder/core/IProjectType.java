// Stand-in for CDT managed build (org.eclipse.cdt.managedbuilder), which no registry serves:
// a project type, known by the id of the type it derives from.
package org.eclipse.cdt.managedbuilder.core;

public interface IProjectType
{
    String getBaseId();
}
