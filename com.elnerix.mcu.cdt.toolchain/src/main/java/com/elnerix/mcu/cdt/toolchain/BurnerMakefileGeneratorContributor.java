package com.elnerix.mcu.cdt.toolchain;

import com.elnerix.core.ide.cdt.toolchain.CoreIDEMakefileGenerator;
import com.elnerix.core.ide.cdt.toolchain.IMakefileGeneratorContributor;

import org.eclipse.cdt.managedbuilder.core.IInputType;
import org.eclipse.cdt.managedbuilder.core.IOutputType;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedMakeMessages;

/**
 * A contributor to the makefile generator that writes the 'all' target. When the configuration contains a burner
 * tool, the generated makefile adds the burner's S-record output to the 'all' target if both the burner's input
 * variable and the BBL sources are non-empty.
 */
public class BurnerMakefileGeneratorContributor implements IMakefileGeneratorContributor {
    private static final String NEWLINE = CoreIDEMakefileGenerator.NEWLINE;
    /**
     * Suffix that marks a burner tool id, on the tool itself or on any of its super classes.
     */
    private static final String _TOOLCHAIN_BURNER_BASE = ".toolchain.burner.base";

    /**
     * Writes the 'all' target and returns the tool chain's secondary outputs.
     */
    public IOutputType[] generateAllTarget(CoreIDEMakefileGenerator generator, StringBuffer buffer, String command, ITool lastBuildTool) throws NotImplementedException {
        buffer.append(new StringBuilder("# ").append(ManagedMakeMessages.getResourceString("MakefileGenerator.comment.build.alltarget")).append(NEWLINE).toString()); //$NON-NLS-1$ //$NON-NLS-2$
    
        ITool burnerTool = supportsBurner(generator);
        boolean isSupportsBurner = (burnerTool != null);
    
        StringBuffer allBuffer = new StringBuffer(); 
        // Built in a separate buffer because it is written twice, once in each branch of the make
        // conditional.
        IOutputType[] outputTypes = createAllStatement(generator, allBuffer, command, lastBuildTool);
    
        if (isSupportsBurner) {
            // use the first non-BBL input variable of the burner tool
            String burnResource = "EXECUTABLES";
            // Falls back to EXECUTABLES when every input variable contains "BBL" or the tool has
            // no input types.
            IInputType[] inputTypes = burnerTool.getInputTypes();
            for (IInputType input : inputTypes ) {
                if (!input.getBuildVariable().contains("BBL")) {
                    burnResource = input.getBuildVariable();
                    break;
                }
            }
    
            String call_burner = "call-burner";
            // call-burner becomes 1 only when both the burner input variable and BBL_SRCS_QUOTED
            // are non-empty after strip.
            buffer.append(call_burner + " := 0" + NEWLINE);
            buffer.append("ifneq ($(strip $(" + burnResource + ")),)" + NEWLINE);
            buffer.append("ifneq ($(strip $(BBL_SRCS_QUOTED)),)" + NEWLINE);
            buffer.append(call_burner + " := 1" + NEWLINE);
            buffer.append("endif" + NEWLINE);
            buffer.append("endif" + NEWLINE);
            buffer.append("ifeq ($(call-burner),1)" + NEWLINE);
    
            // Adds the S-record file to the last line of allBuffer, for example "all: prog.elf
            // secondary-outputs prog.s19".
            buffer.append(allBuffer + " ");
            buffer.append( generator.sanitizeMakeTarget(generator.resolveValueToMakefileFormat("${BuildArtifactFileName}.s19")) + NEWLINE);
    
            buffer.append(new StringBuilder("else").append(NEWLINE).toString()); //$NON-NLS-1$ 
            buffer.append(allBuffer + NEWLINE);
    
            // No newline here; the two newlines below end the target in both branches.
            buffer.append("endif");
        } else {
            buffer.append(allBuffer);
        }
        
        buffer.append(NEWLINE + NEWLINE);
    
        return outputTypes;
    }

    /**
     * Returns the first matching tool in configuration order, or null when there is none. The
     * super class chain is walked so that tools derived from the burner also match.
     */
    private ITool supportsBurner(CoreIDEMakefileGenerator generator) {
        ITool[] tools = generator.getConfig().getTools();
    
        // find a tool whose id, or the id of one of its super classes, ends with the burner base id
        for (int i = 0; i < tools.length; i++) {
            ITool tool = tools[i];
    
            while (tool != null) {
                if (tool.getId().endsWith(_TOOLCHAIN_BURNER_BASE)) {
                    return tool;
                }
                tool = tool.getSuperClass();
            }
        }
        return null;
    }
    
    private IOutputType[] createAllStatement(CoreIDEMakefileGenerator generator, StringBuffer allBuffer, String command, ITool lastBuildTool) {
        // Generate the 'all'
        String allCommand = "all:"; //$NON-NLS-1$
        // If there is a pre-build step, 'all' depends on pre-build and main-build
        if (command.length() > 0) {
            // With a pre-build step, 'all' depends on pre-build and main-build, and the artifact
            // is attached to main-build.
            allBuffer.append(allCommand + " "); //$NON-NLS-1$
            allBuffer.append("pre-build "); //$NON-NLS-1$
            String mainBuild = "main-build";   //$NON-NLS-1$
            allBuffer.append(mainBuild);   //$NON-NLS-1$
            allCommand = mainBuild.concat(":");   //$NON-NLS-1$
            allBuffer.append(NEWLINE + NEWLINE);
            allBuffer.append(new StringBuilder("# ").append(ManagedMakeMessages.getResourceString("MakefileGenerator.comment.build.mainbuildtarget")).append(NEWLINE).toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    
        // Add the final artifact as a dependency of the all target
        String outputPrefix = CoreIDEMakefileGenerator.EMPTY_STRING;
        // Without a last build tool, no prefix is added.
        if (lastBuildTool != null) {
            outputPrefix = lastBuildTool.getOutputPrefix();
        }
        
        allBuffer.append(allCommand + " " + outputPrefix + generator.sanitizeMakeTarget(generator.getBuildTargetName())); //$NON-NLS-1$
        // The extension is appended only when present, for example "all: libfoo.a".
        if (generator.getBuildTargetExt().length() > 0) {
            allBuffer.append('.' + generator.getBuildTargetExt());
        }
    
        // If there are any secondary outputs, add a dependency on secondary_outputs
        IOutputType outputs[] = generator.getConfig().getToolChain().getSecondaryOutputs();
        if (outputs.length > 0) {
            allBuffer.append(" secondary-outputs"); //$NON-NLS-1$
        }
    
        return outputs; 
    }
}
