// Stand-in for CDT managed build (org.eclipse.cdt.managedbuilder), which no registry serves:
// a build tool, derived from the tool its super class names.
package org.eclipse.cdt.managedbuilder.core;

public interface ITool
{
    String getId();

    /** The tool this one derives from, or null. */
    ITool getSuperClass();

    IInputType[] getInputTypes();

    String getOutputPrefix();

    /** The option whose id or super class id is the given id, or null. */
    IOption getOptionBySuperClassId(String id);
}
