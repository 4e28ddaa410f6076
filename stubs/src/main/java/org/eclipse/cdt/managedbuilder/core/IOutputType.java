// Stand-in for CDT managed build (org.eclipse.cdt.managedbuilder), which no registry serves:
// an output type.
package org.eclipse.cdt.managedbuilder.core;

public interface IOutputType
{
    String getId();
}
