// Stand-in for the maker's core IDE (com.elnerix.core.ide), which no registry serves:
// the project importer's table of variables, which it hands to variable extensions.
package com.elnerix.core.ide.cwprojectImporter;

public interface ITable
{
    /** The variable's value, or null when it is not set. */
    String getValue(String name);

    void setGlobalValue(String name, String value);
}
