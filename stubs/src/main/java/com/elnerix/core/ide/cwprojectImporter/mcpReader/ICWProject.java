// Stand-in for the maker's core IDE (com.elnerix.core.ide), which no registry serves:
// a project that the importer reads.
package com.elnerix.core.ide.cwprojectImporter.mcpReader;

public interface ICWProject
{
}
