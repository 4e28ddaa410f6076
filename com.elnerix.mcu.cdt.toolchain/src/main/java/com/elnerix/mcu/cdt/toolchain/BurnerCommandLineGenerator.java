package com.elnerix.mcu.cdt.toolchain;

import com.elnerix.core.ide.cdt.toolchain.BaseCommandLineGenerator;

import java.util.LinkedList;

import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;

/**
 * Rewrites the burner's dependency variables into burner command-line options before expanding the
 * pattern.
 */
public class BurnerCommandLineGenerator extends BaseCommandLineGenerator {
    
    /**
     * Dependency variable to denote the srecord burner command should be run as a dependency of the BBL Files.
     */
    static final String BBL_BUILD_DEPENDENCY = "$(BBL_SRCS_QUOTED)";

    /**
     * Burner option used when executes the srecord burner command as a dependency of the BBL Files.
     */
    static final String BBL_ARGUMENT = "-f=$(strip $(BBL_SRCS_QUOTED))";

    /**
     * Dependency variable to denote the srecord burner command should be run as a dependency of the Executable.
     */
    static final String EXECUTABLE_BUILD_DEPENDENCY = "$(EXECUTABLES_QUOTED)";
    
    /**
     * Burner option used when executes the srecord burner command as a dependency of the Executable.
     */
    static final String EXECUTABLE_BUILD_ARGUMENT = "-env\"ABS_FILE=$(strip $(EXECUTABLES_OS_FORMAT))\"";

    /**
     * Expands the command line pattern. The BBL and executable dependency variables among the inputs are replaced
     * by the matching burner arguments; inputs without make variables are quoted one by one.
     */
    public IManagedCommandLineInfo generateCommandLineInfo(ITool tool, String commandName, String[] flags, String outputFlag, String outputPrefix, String outputName, String[] inputResources, String commandLinePattern) {
        // replace the dependency variables with the burner arguments
        if (inputResources != null) {
            // Builds a new input list in the same order. Only inputs that equal a dependency
            // variable exactly are replaced; all others are copied unchanged.
            LinkedList resultingResources = new LinkedList();
            for (int i = 0; i < inputResources.length; i++) {
                // add a dependency or argument for bbl files
                if (inputResources[i].equals(BurnerCommandLineGenerator.BBL_BUILD_DEPENDENCY)) {
                    // The replacement still contains "$(", so the INPUTS expansion below passes it
                    // on unquoted.
                    resultingResources.addLast(BurnerCommandLineGenerator.BBL_ARGUMENT);
                } 
                // add a dependency or argument for executable
                else if (inputResources[i].equals(BurnerCommandLineGenerator.EXECUTABLE_BUILD_DEPENDENCY)) {
                    resultingResources.addLast(BurnerCommandLineGenerator.EXECUTABLE_BUILD_ARGUMENT);
                } 
                // not a special case, keep input resource as-is 
                else {
                    resultingResources.addLast(inputResources[i]);
                }
            }
            
            // put the fixed up inputs list into a brand new array to use in the rest of this method
            String[] fixedUpInputs = new String[resultingResources.size()];
            resultingResources.toArray(fixedUpInputs);
            // Reassigned so that both the INPUTS expansion and createCommandLineInfo see the
            // burner options rather than the raw variables.
            inputResources = fixedUpInputs;
        }

        StringBuffer expandedPattern = new StringBuffer();
        if (commandLinePattern == null || commandLinePattern.length() <= 0) {
            // Used when no pattern is given. All inputs end up inside one pair of quotes after
            // -XLnk.
            commandLinePattern = "${COMMAND} ${FLAGS} ${OUTPUT_FLAG}${OUTPUT_PREFIX}${OUTPUT} -XLnk \"${INPUTS}\"";
        }
        int offset = 0;
        int start = 0;
        // start marks the first character not yet copied into expandedPattern.
        while ((offset = commandLinePattern.indexOf("$", offset)) >= 0) { //$NON-NLS-1$
            // A '$' not followed by '{' is copied literally, so make references such as "$(X)"
            // reach the makefile untouched.
            if (commandLinePattern.charAt(offset + 1) != '{') {
                // just an ordinary '$' character
                offset++;
                expandedPattern.append(commandLinePattern.substring(start, offset));
                start = offset;
            } else {
                // found a "${var}" kind of variable
                if (offset > start) {
                    expandedPattern.append(commandLinePattern.substring(start, offset));
                }
                start = commandLinePattern.indexOf("}", offset + 1); //$NON-NLS-1$
                // Without a closing brace the rest of the pattern is copied as it stands.
                if (start < 0) {
                    start = offset;
                    break;
                }
                // A variable is expanded only when a closing brace was found.
                if (start > 0 && start <= commandLinePattern.length()) {
                    // Any exception, such as a null argument, drops that variable's text, and
                    // scanning carries on.
                    try {
                        // extract the text between the braces
                        String varName = commandLinePattern.substring(offset + 2, start).trim();
                        // Names are trimmed and compared ignoring case, so "${ inputs }" matches
                        // INPUTS.
                        if (varName.compareToIgnoreCase("COMMAND") == 0) { //$NON-NLS-1$
                            expandedPattern.append(commandName.trim());
                        } else if (varName.compareToIgnoreCase("FLAGS") == 0) { //$NON-NLS-1$
                            // Add all of the command's flags
                            expandedPattern.append(stringArrayToString(flags));
                        } else if (varName.compareToIgnoreCase("OUTPUT_FLAG") == 0) { //$NON-NLS-1$
                            // Add the command to specify where we put the output file
                            expandedPattern.append(outputFlag.trim());
                        } else if (varName.compareToIgnoreCase("OUTPUT_PREFIX") == 0) { //$NON-NLS-1$
                            expandedPattern.append(outputPrefix.trim());
                        } else if (varName.compareToIgnoreCase("OUTPUT") == 0) { //$NON-NLS-1$
                            StringBuffer buffer = new StringBuffer(""); //$NON-NLS-1$
                            // An empty output name expands to nothing.
                            if (!outputName.equals("")) { //$NON-NLS-1$
                                // If the resource has a variable, let the ME resolve it
                                if (outputName.indexOf("$(") == -1) { //$NON-NLS-1$
                                    buffer.append("\"" + outputName + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                } else {
                                    buffer.append(outputName);
                                }
                            }
                            expandedPattern.append(buffer.toString().trim());
                        } else if (varName.compareToIgnoreCase("INPUTS") == 0 && inputResources != null) { //$NON-NLS-1$
                            StringBuffer buffer = new StringBuffer(""); //$NON-NLS-1$
                            for (int i = 0; i < inputResources.length; i++) {
                                String command = inputResources[i];
                                if (!command.equals("")) { //$NON-NLS-1$
                                    // If the resource has a variable, let the ME resolve it
                                    if (command.indexOf("$(") == -1) { //$NON-NLS-1$
                                        // Each plain input is quoted and followed by a space, for
                                        // example "a.o" "b.o" . The last space is trimmed below.
                                        buffer.append("\"" + command + "\"" + " "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                                    } else { 
                                        appendInputResource(command, buffer);
                                    }
                                }
                            }
                            expandedPattern.append(buffer.toString().trim());
                        } else {
                            // Unknown variables are kept verbatim so later stages can resolve
                            // them.
                            expandedPattern.append("${").append(varName).append("}"); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                    } catch (Exception e) {
                    }
                }
                // Advance
                start += 1;
                // start now points just past the closing brace, and scanning resumes there.
                offset = start;
            }
        }
        // Copies whatever literal text follows the last variable.
        if (start != -1 && start < commandLinePattern.length()) {
            expandedPattern.append(commandLinePattern.substring(start));
        }
        // Receives the pattern actually used, which is the default when none was given.
        return createCommandLineInfo(commandName, flags, outputFlag, outputPrefix, outputName, inputResources, commandLinePattern, expandedPattern);
    }

    @Override
    protected IManagedCommandLineInfo createCommandLineInfo(String commandName, String[] flags, String outputFlag, String outputPrefix, String outputName, String[] inputResources, String commandLinePattern, StringBuffer expandedPattern) {
        return super.createCommandLineInfo(commandName, flags, outputFlag, outputPrefix, outputName, inputResources, commandLinePattern, expandedPattern);
    }
}
