/*
 * Builds a workspace project from an inline build-info document and reads its two configurations
 * back through ManagedBuildManager. It feeds the first configuration's tools to
 * BurnerCommandLineGenerator and to BurnerMakefileGeneratorContributor. The platform is started
 * first and stopped at the end.
 */
package examples;

import com.elnerix.core.ide.cdt.toolchain.CoreIDEMakefileGenerator;
import com.elnerix.mcu.cdt.toolchain.BurnerCommandLineGenerator;
import com.elnerix.mcu.cdt.toolchain.BurnerMakefileGeneratorContributor;

import java.io.ByteArrayInputStream;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

import host.PlatformHost;

/**
 * Does the managed build's part for the burner tool chain: a project whose first configuration
 * has a compiler, a linker and a burner tool derived from the burner base, and whose second has
 * no burner. Prints the burner's command lines and the makefile's 'all' targets.
 */
public class BurnerExample
{
    /**
     * The burner base tool sits at project level with input variables BBL_SRCS and EXECUTABLES,
     * and burner.1 in the first configuration names it as superClass. The second configuration has
     * no burner, and its linker has the output prefix lib.
     */
    static final String BUILD_INFO = """
        <managedProject projectType="com.elnerix.hcs08.toolchain.project">
          <tool id="com.elnerix.hcs08.toolchain.burner.base">
            <inputType buildVariable="BBL_SRCS"/>
            <inputType buildVariable="EXECUTABLES"/>
          </tool>
          <configuration artifactName="prog" artifactExtension="abs">
            <toolChain>
              <secondaryOutput id="com.elnerix.hcs08.toolchain.linker.map"/>
              <tool id="com.elnerix.hcs08.toolchain.compiler.1"><inputType buildVariable="C_SRCS"/></tool>
              <tool id="com.elnerix.hcs08.toolchain.linker.1"><inputType buildVariable="OBJS"/></tool>
              <tool id="com.elnerix.hcs08.toolchain.burner.1" superClass="com.elnerix.hcs08.toolchain.burner.base"/>
            </toolChain>
          </configuration>
          <configuration artifactName="prog" artifactExtension="abs">
            <toolChain>
              <tool id="com.elnerix.hcs08.toolchain.compiler.2"><inputType buildVariable="C_SRCS"/></tool>
              <tool id="com.elnerix.hcs08.toolchain.linker.2" outputPrefix="lib"><inputType buildVariable="OBJS"/></tool>
            </toolChain>
          </configuration>
        </managedProject>
        """;

    public static void main(String[] args) throws Exception
    {
        PlatformHost.start();
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("burner");
        project.create(null);
        project.open(null);
        // The build info file is written before getBuildInfo, which reads the configurations from
        // it.
        project.getFile(ManagedBuildManager.BUILD_INFO_FILE).create(new ByteArrayInputStream(BUILD_INFO.getBytes()), true, null);
        IConfiguration[] configs = ManagedBuildManager.getBuildInfo(project).getManagedProject().getConfigurations();
        // Tools are taken by position: index 1 is the linker and index 2 the burner of the first
        // configuration.
        ITool[] tools = configs[0].getTools();

        // The quoted forms of the burner's two input variables, followed by a plain input file.
        String[] inputs = { "$(BBL_SRCS_QUOTED)", "$(EXECUTABLES_QUOTED)", "main.abs" };
        BurnerCommandLineGenerator generator = new BurnerCommandLineGenerator();
        System.out.println("Burner command line, default pattern:");
        // A null pattern leaves the ordering to the generator's default; the second call passes an
        // explicit pattern so the two lines can be compared.
        System.out.println("  " + generator.generateCommandLineInfo(tools[2], "burner.exe", new String[] { "-Prod=burner.bbl" },
            "-o", "", "prog.s19", inputs, null).getCommandLine());
        System.out.println("Burner command line, pattern \"${COMMAND} ${FLAGS} ${INPUTS} ${OUTPUT_FLAG}${OUTPUT} ${OTHER}\":");
        System.out.println("  " + generator.generateCommandLineInfo(tools[2], "burner.exe", new String[] { "-Prod=burner.bbl" },
            "-o", "", "prog.s19", inputs, "${COMMAND} ${FLAGS} ${INPUTS} ${OUTPUT_FLAG}${OUTPUT} ${OTHER}").getCommandLine());

        BurnerMakefileGeneratorContributor contributor = new BurnerMakefileGeneratorContributor();
        // The linker is passed as the last tool every time; the first two calls differ only in the
        // pre-build command, and the third uses the configuration without a burner.
        allTarget("with a burner, no pre-build step", contributor, configs[0], "", tools[1]);
        allTarget("with a burner and a pre-build step", contributor, configs[0], "echo pre", tools[1]);
        allTarget("without a burner", contributor, configs[1], "", configs[1].getTools()[1]);
        PlatformHost.stop();
    }

    static void allTarget(String title, BurnerMakefileGeneratorContributor contributor, IConfiguration config,
        String preBuild, ITool lastTool) throws Exception
    {
        StringBuffer makefile = new StringBuffer();
        // generateAllTarget appends the all target to the buffer and returns an array, whose
        // length is reported as the number of secondary outputs.
        int secondary = contributor.generateAllTarget(new CoreIDEMakefileGenerator(config), makefile, preBuild, lastTool).length;
        System.out.println("'all' target " + title + " (" + secondary + " secondary outputs):");
        // indent(2) prefixes each line with two spaces and adds a final line break, which
        // stripTrailing removes.
        System.out.println(makefile.toString().indent(2).stripTrailing());
    }
}
