// Stand-in for CDT managed build (org.eclipse.cdt.managedbuilder), which no registry serves:
// a build configuration with its tool chain, tools and build artifact.
package org.eclipse.cdt.managedbuilder.core;

public interface IConfiguration
{
    IToolChain getToolChain();

    ITool[] getTools();

    String getArtifactName();

    String getArtifactExtension();
}
