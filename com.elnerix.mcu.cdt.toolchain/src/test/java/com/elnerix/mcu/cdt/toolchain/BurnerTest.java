/*
 * Checks the burner support of the build: the command line it writes for the burner tool and the
 * "all" target it adds to the makefile. Each configuration is read from inline managed-project XML
 * whose artifact is prog.abs. Results are compared as exact text, with the makefile generator's
 * own newline between lines.
 */
package com.elnerix.mcu.cdt.toolchain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.elnerix.core.ide.cdt.toolchain.CoreIDEMakefileGenerator;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.internal.core.BuildModel;
import org.junit.jupiter.api.Test;

class BurnerTest
{
    /**
     * The expected makefile text is joined with this separator, so the tests match whatever line
     * ending the generator writes.
     */
    static final String NL = CoreIDEMakefileGenerator.NEWLINE;

    /** A configuration of prog.abs with the given tools and secondary outputs. */
    static IConfiguration config(String toolChain) throws Exception
    {
        // The base burner tool sits outside the configuration and declares three build variables
        // as input types. A tool-chain tool that names it as superClass inherits them. The
        // toolChain content is spliced in as raw XML.
        String xml = "<managedProject><tool id='x.toolchain.burner.base'><inputType buildVariable='BBL_SRCS'/>"
            + "<inputType buildVariable='ABS_FILES'/><inputType buildVariable='EXECUTABLES'/></tool><configuration artifactName='prog' artifactExtension='abs'><toolChain>" + toolChain
            + "</toolChain></configuration></managedProject>";
        // Only the first, and here only, configuration is used.
        return BuildModel.read(new ByteArrayInputStream(xml.getBytes())).getConfigurations()[0];
    }

    static String line(String pattern, String outputName, String... inputs)
    {
        // The command "burner", flags "-Prod=a.bbl -v", output flag "-o" and an empty output
        // prefix are fixed. A null pattern makes the generator use its default pattern.
        return new BurnerCommandLineGenerator().generateCommandLineInfo(null, "burner", new String[] { "-Prod=a.bbl", "-v" },
            "-o", "", outputName, inputs, pattern).getCommandLine();
    }

    static String all(IConfiguration config, String preBuild) throws Exception
    {
        StringBuffer buffer = new StringBuffer();
        // The first tool of the tool chain is passed, or null when the chain declares no tools.
        new BurnerMakefileGeneratorContributor().generateAllTarget(new CoreIDEMakefileGenerator(config), buffer, preBuild,
            config.getTools().length > 0 ? config.getTools()[0] : null);
        return buffer.toString();
    }

    @Test
    void commandLineReplacesDependencyVariablesInTheDefaultPattern()
    {
        // The BBL_SRCS_QUOTED input becomes a stripped -f= argument, and EXECUTABLES_QUOTED
        // becomes an ABS_FILE setting in its OS_FORMAT form. The plain input main.abs stays quoted
        // inside the -XLnk string.
        assertEquals("burner -Prod=a.bbl -v -o\"prog.s19\" -XLnk \"-f=$(strip $(BBL_SRCS_QUOTED)) "
            + "-env\"ABS_FILE=$(strip $(EXECUTABLES_OS_FORMAT))\" \"main.abs\"\"",
            line(null, "prog.s19", "$(BBL_SRCS_QUOTED)", "$(EXECUTABLES_QUOTED)", "main.abs"));
    }

    @Test
    void patternVariablesMatchIgnoringCaseAndUnknownOnesStay()
    {
        // "${ command }", "${Flags}" and "${inputs}" resolve, so names are trimmed and matched
        // without regard to case. ${OTHER} and $(MAKEVAR) pass through unchanged. A name with a
        // space is quoted, the make variable is not, and the empty input leaves nothing.
        assertEquals("burner -Prod=a.bbl -v $(OUT) \"a b.o\" $(OBJS) ${OTHER} $(MAKEVAR) -o",
            line("${ command } ${Flags} ${OUTPUT} ${inputs} ${OTHER} $(MAKEVAR) ${OUTPUT_FLAG}${OUTPUT_PREFIX}", "$(OUT)", "a b.o", "", "$(OBJS)"));
        // An empty output name resolves to nothing and leaves the two spaces around it.
        assertEquals("burner  -o", line("${COMMAND} ${OUTPUT} ${OUTPUT_FLAG}", ""));
    }

    @Test
    void aVariableWithoutClosingBraceIsKeptAsItStands()
    {
        // The timeout fails the test if the pattern scan never ends on a "${" with no closing
        // brace.
        assertEquals("burner \"a.o\" ${OUTPUT -v", assertTimeoutPreemptively(Duration.ofSeconds(10),
            () -> line("${COMMAND} ${INPUTS} ${OUTPUT -v", "prog.s19", "a.o")));
    }

    @Test
    void allTargetAddsTheSRecordWhenABurnerDerivesFromTheBase() throws Exception
    {
        // The linker's outputPrefix gives libprog.abs, and the secondary output adds the
        // secondary-outputs prerequisite. b.1 derives from the base, so the .s19 record is added.
        IConfiguration config = config("<secondaryOutput id='map'/><tool id='linker' outputPrefix='lib'/>"
            + "<tool id='b.1' superClass='x.toolchain.burner.base'/>");
        // Whether the .s19 target is built is decided when make runs. call-burner becomes 1 only
        // when both ABS_FILES and BBL_SRCS_QUOTED are non-empty.
        assertEquals("# All Target" + NL + "call-burner := 0" + NL + "ifneq ($(strip $(ABS_FILES)),)" + NL
            + "ifneq ($(strip $(BBL_SRCS_QUOTED)),)" + NL + "call-burner := 1" + NL + "endif" + NL + "endif" + NL
            + "ifeq ($(call-burner),1)" + NL + "all: libprog.abs secondary-outputs prog.abs.s19" + NL + "else" + NL
            + "all: libprog.abs secondary-outputs" + NL + "endif" + NL + NL, all(config, ""));
    }

    @Test
    void burnerWithOnlyBblInputsFallsBackToExecutables() throws Exception
    {
        // This tool does not derive from the base and declares only BBL_SRCS. The test expects the
        // executables check in place of the ABS_FILES one.
        String makefile = all(config("<tool id='y.toolchain.burner.base'><inputType buildVariable='BBL_SRCS'/></tool>"), "");
        // Index 2 is the third line, the outer ifneq.
        assertEquals("ifneq ($(strip $(EXECUTABLES)),)", makefile.split(NL)[2]);
    }

    @Test
    void allTargetWithoutBurnerDependsOnPreAndMainBuild() throws Exception
    {
        // A tool id without the base class is not treated as a burner. With a non-empty pre-build
        // command, "all" depends on pre-build and main-build, and main-build gets its own target.
        assertEquals("# All Target" + NL + "all: pre-build main-build" + NL + NL + "# Main-build Target" + NL + "main-build: prog.abs"
            + NL + NL, all(config("<tool id='x.toolchain.burner'/>"), "echo pre"));
    }
}
