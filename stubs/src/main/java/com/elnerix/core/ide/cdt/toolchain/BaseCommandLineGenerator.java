// Stand-in for the maker's core IDE (com.elnerix.core.ide), which no registry serves: the base
// of its tool chains' command line generators.
package com.elnerix.core.ide.cdt.toolchain;

import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineInfo;

public class BaseCommandLineGenerator
{
    /** The strings, trimmed, joined by single spaces; null and empty ones are left out. */
    protected String stringArrayToString(String[] array)
    {
        StringBuilder result = new StringBuilder();
        if (array != null)
        {
            for (String s : array)
            {
                if (s != null && !s.trim().isEmpty())
                    result.append(s.trim()).append(' ');
            }
        }
        return result.toString().trim();
    }

    /** An input holding make variables goes in unquoted, for make to resolve, then a space. */
    protected void appendInputResource(String input, StringBuffer buffer)
    {
        buffer.append(input).append(' ');
    }

    protected IManagedCommandLineInfo createCommandLineInfo(String commandName, String[] flags, String outputFlag,
            String outputPrefix, String outputName, String[] inputResources, String commandLinePattern,
            StringBuffer expandedPattern)
    {
        String commandLine = expandedPattern.toString().trim();
        return new IManagedCommandLineInfo()
        {
            public String getCommandLine()
            {
                return commandLine;
            }

            public String getCommandLinePattern()
            {
                return commandLinePattern;
            }
        };
    }
}
