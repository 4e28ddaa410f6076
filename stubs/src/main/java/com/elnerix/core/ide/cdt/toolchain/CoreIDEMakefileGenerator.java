// Stand-in for the maker's core IDE (com.elnerix.core.ide), which no registry serves: the
// makefile generator of one configuration, as far as its contributors call it.
package com.elnerix.core.ide.cdt.toolchain;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;

public class CoreIDEMakefileGenerator
{
    public static final String NEWLINE = System.lineSeparator();
    public static final String EMPTY_STRING = "";

    private final IConfiguration config;

    public CoreIDEMakefileGenerator(IConfiguration config)
    {
        this.config = config;
    }

    public IConfiguration getConfig()
    {
        return config;
    }

    public String getBuildTargetName()
    {
        return config.getArtifactName();
    }

    public String getBuildTargetExt()
    {
        return config.getArtifactExtension();
    }

    /** Escapes the spaces that make would take as separators between targets. */
    public String sanitizeMakeTarget(String target)
    {
        return target.replace(" ", "\\ ");
    }

    /** Resolves the build artifact's file name (name and extension); other text stays. */
    public String resolveValueToMakefileFormat(String value)
    {
        String fileName = getBuildTargetName();
        if (getBuildTargetExt().length() > 0)
            fileName += "." + getBuildTargetExt();
        return value.replace("${BuildArtifactFileName}", fileName);
    }
}
