/*
 * Writes device sources and a template tree to disk, listing each template file with its project
 * path and selection id. For five project types, it makes a project whose single configuration
 * carries an include-path option. It then runs MCUChangeWizard to switch the project's language
 * and prints the wizard's selections, the include paths it read and the files now in the project.
 * Every wizard gets the same file list, so which files land in a project is up to the wizard.
 */
package examples;

import com.elnerix.core.ide.changewizard.ChangeWizard.ProjectFiles;
import com.elnerix.mcu.changewizard.IMCUWizardConstant;
import com.elnerix.mcu.changewizard.MCUChangeWizard;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

import host.PlatformHost;

/**
 * Does the IDE's part for the change wizard: makes ColdFire, HCS08, PowerPC and ARM projects with
 * their build info, device sources under MCU_TOOLS_HOME and a template holding language,
 * processor, device and Processor Expert files; changes each project's language and prints the
 * selections made, the include path options read and the files added.
 */
public class ChangeWizardExample
{
    /**
     * Indexed by the language number given to init: 0 is C, 1 is C++, 2 is assembly.
     */
    static final String[] LANGUAGES = { "C", "C++", "assembly" };

    public static void main(String[] args) throws Exception
    {
        PlatformHost.start();
        // Two empty device sources under MCU_TOOLS_HOME: one named after the device and one in
        // lower case with the .derivative.c suffix.
        Path devices = Paths.get(System.getenv("MCU_TOOLS_HOME"), "lib/hc08c/device/src");
        Files.createDirectories(devices);
        Files.writeString(devices.resolve("MC9S08GB60.c"), "");
        Files.writeString(devices.resolve("mc9s08qe128.derivative.c"), "");

        // Template root under target, made absolute because each ProjectFiles entry holds the full
        // source path.
        Path template = Files.createDirectories(Paths.get("target", "change-template").toAbsolutePath());
        List<ProjectFiles> files = new ArrayList<>();
        file(files, template, "Sources/main.c", IMCUWizardConstant.S08_C_ID);
        file(files, template, "Sources/main.c", IMCUWizardConstant.EPPC_C_ID);
        file(files, template, "Sources/main.cpp", IMCUWizardConstant.CF_CPP_ID);
        file(files, template, "Sources/start08.asm", IMCUWizardConstant.S08_ABS_ASM_ID);
        file(files, template, "Sources/start08_rel.asm", IMCUWizardConstant.S08_REL_ASM_ID);
        file(files, template, "Sources/startup_arm.s", IMCUWizardConstant.ARM_ASM_ID);
        file(files, template, "Sources/vle_startup.c", IMCUWizardConstant.EPPC_VLE_ID);
        // Several processor and device files share one plain selection id and differ only by the
        // part named in the file name.
        file(files, template, "Project_Settings/MCF52259_sysinit.c", "processor");
        file(files, template, "Project_Settings/MCF51QE128_sysinit.c", "processor");
        file(files, template, "Project_Headers/MC9S08GB60.h", "device");
        file(files, template, "Project_Headers/MC9S08QE128_peripherals.h", "device");
        file(files, template, "Project_Headers/MC9S08AW60.h", "device");
        // Processor Expert files, each tagged with one language selection id.
        file(files, template, "ProcessorExpert.pe", IMCUWizardConstant.S08_C_ID);
        file(files, template, "Sources/Cpu.ipe", IMCUWizardConstant.EPPC_C_ID);
        file(files, template, "Sources/Events.g_c", IMCUWizardConstant.CF_CPP_ID);

        // Only the ColdFire project gets a tool chain option, a processor set to MCF52259, and it
        // is switched to C++.
        change("coldfire", "com.elnerix.coldfire.toolchain.project",
            "<option superClass='com.elnerix.coldfire.toolchain.sharedoption.processor' value='com.elnerix.coldfire.processor.MCF52259'/>",
            IMCUWizardConstant.CF_Compiler_IncludePaths_ID, 1, files);
        change("hcs08", "com.elnerix.hcs08.toolchain.project", "", IMCUWizardConstant.S08_Compiler_IncludePaths_ID, 0, files);
        change("powerpc", "com.elnerix.ppc.toolchain.project", "", IMCUWizardConstant.EPPC_Compiler_IncludePaths_ID, 0, files);
        // Both assembly targets use language 2; ARM passes the literal option id arm.include.
        change("hcs08_absolute", IMCUWizardConstant.HCS08_ABS_ASM_PROJECT_ID, "", IMCUWizardConstant.S08_Asm_IncludePaths_ID, 2, files);
        change("arm", IMCUWizardConstant.ARM_PROJECT_ID, "", "arm.include", 2, files);
        PlatformHost.stop();
    }

    static void file(List<ProjectFiles> files, Path template, String path, String selectionId) throws Exception
    {
        Path src = template.resolve(path);
        Files.createDirectories(src.getParent());
        // Each file holds a single comment naming its own path, so copied files can be told apart.
        Files.writeString(src, "// " + path + "\n");
        files.add(new ProjectFiles(src.toString(), path, selectionId));
    }

    static void change(String name, String projectType, String toolChainOption, String includeOption, int language,
        List<ProjectFiles> files) throws Exception
    {
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
        project.create(null);
        project.open(null);
        // One configuration with one tool, whose option lists ../Sources and ../Project_Headers
        // under the given include option id; any tool chain option goes in front of the tool.
        String buildInfo = "<managedProject projectType='" + projectType + "'><configuration><toolChain>" + toolChainOption
            + "<tool id='compiler'><option superClass='" + includeOption + "'><listValue value='../Sources'/>"
            + "<listValue value='../Project_Headers'/></option></tool></toolChain></configuration></managedProject>";
        project.getFile(ManagedBuildManager.BUILD_INFO_FILE).create(new ByteArrayInputStream(buildInfo.getBytes()), true, null);

        MCUChangeWizard wizard = new MCUChangeWizard();
        // init comes before performFinish, and the getters below are read only afterwards.
        wizard.init(project, language, files);
        wizard.performFinish();
        System.out.println("Project " + name + " (" + projectType + ") to " + LANGUAGES[language] + ":");
        System.out.println("  selections: " + wizard.getWizardUI().getUISelections().keySet());
        System.out.println("  include paths read: " + wizard.getOrigIncludePaths());
        System.out.println("  files added: " + added(project));
    }

    static List<String> added(IProject project) throws CoreException
    {
        List<String> result = new ArrayList<>();
        // Visits every resource, returning true to descend into folders. It keeps files whose
        // first path segment does not start with a dot, which leaves out .project and anything
        // under dot-named folders.
        project.accept(r -> {
            if (r.getType() == IResource.FILE && !r.getProjectRelativePath().segment(0).startsWith("."))
                result.add(r.getProjectRelativePath().toString());
            return true;
        });
        return result;
    }
}
