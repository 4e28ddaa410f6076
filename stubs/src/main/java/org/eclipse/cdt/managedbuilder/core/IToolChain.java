// Stand-in for CDT managed build (org.eclipse.cdt.managedbuilder), which no registry serves:
// a tool chain with its shared options and secondary outputs.
package org.eclipse.cdt.managedbuilder.core;

public interface IToolChain
{
    /** The option whose id or super class id is the given id, or null. */
    IOption getOptionBySuperClassId(String id);

    IOutputType[] getSecondaryOutputs();
}
