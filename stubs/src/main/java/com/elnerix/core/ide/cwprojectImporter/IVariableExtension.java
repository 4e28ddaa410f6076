// Stand-in for the maker's core IDE (com.elnerix.core.ide), which no registry serves:
// an extension that gives the project importer the value of a variable.
package com.elnerix.core.ide.cwprojectImporter;

import com.elnerix.core.ide.cwprojectImporter.mcpReader.ICWTarget;

public interface IVariableExtension
{
    String getValue(ITable table, ICWTarget target);
}
