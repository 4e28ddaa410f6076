// Stand-in for the maker's core IDE (com.elnerix.core.ide), which no registry serves: a part of
// the makefile that a tool chain writes in place of the generator's own.
package com.elnerix.core.ide.cdt.toolchain;

import org.eclipse.cdt.managedbuilder.core.IOutputType;
import org.eclipse.cdt.managedbuilder.core.ITool;

public interface IMakefileGeneratorContributor
{
    /** Thrown by a contributor that leaves that part to the generator. */
    class NotImplementedException extends Exception
    {
        private static final long serialVersionUID = 1L;
    }

    /** Writes the 'all' target and returns the tool chain's secondary outputs. */
    IOutputType[] generateAllTarget(CoreIDEMakefileGenerator generator, StringBuffer buffer, String command,
            ITool lastBuildTool) throws NotImplementedException;
}
