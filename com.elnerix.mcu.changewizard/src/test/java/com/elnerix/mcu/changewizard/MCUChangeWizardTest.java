/*
 * Checks the change wizard that moves a project to another language. A template of files, each
 * tagged with the selection id that brings it in, is written once before all tests. Each test then
 * creates a workspace project whose build-info file names its type and processor, and runs the
 * wizard to finish. It compares the UI's selection ids, the files added to the project and the
 * include paths recorded before the change.
 */
package com.elnerix.mcu.changewizard;

import static com.elnerix.mcu.changewizard.IMCUWizardConstant.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elnerix.core.ide.changewizard.ChangeWizard.ProjectFiles;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import host.PlatformHost;

class MCUChangeWizardTest
{
    /**
     * Filled once by template() and shared by every test. Its order follows the files table, so
     * index 6 is the MCF52259 sysinit file.
     */
    static final Vector<ProjectFiles> FILES = new Vector<>();

    @BeforeAll
    static void template() throws Exception
    {
        PlatformHost.start();
        // The device folder goes under the tools home taken from the environment. The s08 test
        // expects only the GB60 header among the device headers; its test name links that to these
        // file names being cut at the first dot.
        Path devices = Files.createDirectories(Paths.get(System.getenv("MCU_TOOLS_HOME"), "lib/hc08c/device/src"));
        Files.writeString(devices.resolve("mc9s08gb60.extra.c"), "");
        Files.writeString(devices.resolve("Makefile"), "");
        // Each pair is a template-relative path and the id of the selection that includes it.
        // "processor" and "device" tag files that are matched by processor or device name instead.
        String[][] files = { { "Sources/main.c", S08_C_ID }, { "Sources/main.cpp", CF_CPP_ID }, { "Sources/abs.asm", S08_ABS_ASM_ID },
            { "Sources/rel.asm", S08_REL_ASM_ID }, { "Sources/arm.s", ARM_ASM_ID }, { "Sources/vle.c", EPPC_VLE_ID },
            { "Settings/MCF52259_sysinit.c", "processor" }, { "Headers/MC9S08GB60.h", "device" }, { "Headers/MC9S08QE8.h", "device" },
            { "ProcessorExpert.pe", CF_CPP_ID }, { "Events.ipe", S08_C_ID }, { "Events.g_c", S08_C_ID } };
        for (String[] f : files)
        {
            // Each file holds its own relative path as content and is registered with its absolute
            // path.
            Path src = Paths.get("target/template", f[0]).toAbsolutePath();
            Files.createDirectories(src.getParent());
            Files.writeString(src, f[0]);
            FILES.add(new ProjectFiles(src.toString(), f[0], f[1]));
        }
    }

    static IProject project(String name, String type, String processor) throws Exception
    {
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
        project.create(null);
        project.open(null);
        // The build info sets the project type, the shared processor option, and one ColdFire
        // compiler include path "../Sources".
        String info = "<managedProject projectType='" + type + "'><configuration><toolChain><option superClass="
            + "'com.elnerix.coldfire.toolchain.sharedoption.processor' value='" + processor + "'/><tool><option superClass='"
            + CF_Compiler_IncludePaths_ID + "'><listValue value='../Sources'/></option></tool></toolChain></configuration></managedProject>";
        // The file is written before any wizard is created, so init reads the type and processor
        // from it.
        project.getFile(ManagedBuildManager.BUILD_INFO_FILE).create(new ByteArrayInputStream(info.getBytes()), true, null);
        return project;
    }

    /** Changes a new project of the type to the language; gives the selections made and the files added. */
    static List<Object> change(String name, String type, String processor, int language) throws Exception
    {
        IProject project = project(name, type, processor);
        MCUChangeWizard wizard = new MCUChangeWizard();
        wizard.init(project, language, FILES);
        wizard.performFinish();
        Set<String> added = new TreeSet<>();
        // Returning true for folders, and for anything whose first segment starts with ".", keeps
        // the walk going. Those entries are not recorded, so only the files the wizard added are
        // collected.
        project.accept(r -> r.getType() != IResource.FILE || r.getProjectRelativePath().segment(0).startsWith(".")
            || added.add(r.getProjectRelativePath().toString()));
        // The result holds the selection ids in the UI's order, the added paths sorted, and the
        // include paths taken before the change.
        return List.of(new ArrayList<>(wizard.getWizardUI().getUISelections().keySet()), added, wizard.getOrigIncludePaths());
    }

    @Test
    void coldFireProjectToCppGetsItsProcessorFilesAndIncludePaths() throws Exception
    {
        // For ColdFire with processor MCF52259, the processor's sysinit file is added along with
        // main.cpp. ProcessorExpert.pe, though tagged CF_CPP_ID, is not. The compiler's
        // "../Sources" is recorded, and the assembler gets an empty list.
        assertEquals(List.of(List.of(S08_CPP_ID, CF_CPP_ID, ARM_CPP_ID, EPPC_CPP_ID),
            Set.of("Settings/MCF52259_sysinit.c", "Sources/main.cpp"),
            Map.of(CF_Compiler_IncludePaths_ID, List.of("../Sources"), CF_Asm_IncludePaths_ID, List.of())),
            change("cf", "com.elnerix.coldfire.project", "com.elnerix.coldfire.processor.MCF52259", 1));
    }

    @Test
    void s08ProjectToCGetsDevicesCutAtTheFirstDotAndNoProcessorExpertFiles() throws Exception
    {
        // Language 0 with an empty processor.
        List<Object> result = change("s08", "com.elnerix.hcs08.project", "", 0);
        assertEquals(List.of(S08_C_ID, ARM_C_ID, EPPC_C_ID), result.get(0));
        // Events.ipe and Events.g_c are tagged S08_C_ID but are not expected. Of the two device
        // headers only GB60 is.
        assertEquals(Set.of("Headers/MC9S08GB60.h", "Sources/main.c"), result.get(1));
    }

    @Test
    void assemblyAndExtraOptionsDependOnTheProjectType() throws Exception
    {
        // Language 2 is assembly. The absolute-assembly project type offers a single option, while
        // ARM and PowerPC types add their own options after the relocatable one.
        assertEquals(List.of(S08_ABS_ASM_ID), change("abs", HCS08_ABS_ASM_PROJECT_ID, "", 2).get(0));
        assertEquals(List.of(S08_REL_ASM_ID, ARM_ASM_ID), change("arm", ARM_PROJECT_ID, "", 2).get(0));
        assertEquals(List.of(S08_REL_ASM_ID, EPPC_VLE_ID, EPPC_FP_SW_ID), change("ppc", "com.elnerix.ppc.project", "", 2).get(0));
    }

    @Test
    void coldFireIsTestedBeforeS08AndAProcessorWithoutDotIsKeptWhole() throws Exception
    {
        // The type string contains both family names, and the ColdFire result shows that ColdFire
        // is tested first. "MCF52259" has no dot and still matches the sysinit file.
        assertEquals(Set.of("Settings/MCF52259_sysinit.c", "Sources/main.cpp"), change("both", "coldfire.hcs08", "MCF52259", 1).get(1));
    }

    @Test
    void specialFilesAreNotSelectedTwice() throws Exception
    {
        MCUChangeWizard wizard = new MCUChangeWizard();
        wizard.init(project("twice", "coldfire", "MCF52259"), 1, FILES);
        // The sysinit file is already in the selection, so checkSpecialFiles must not add it
        // again.
        Vector<ProjectFiles> selected = new Vector<>(List.of(FILES.get(6)));
        assertEquals(List.of(FILES.get(6)), wizard.checkSpecialFiles(selected));
    }

    @Test
    void includePathIdsFollowTheFamily() throws Exception
    {
        // rs08 maps to the S08 ids, ppc to the EPPC ids, and the ARM project type to none.
        assertEquals(List.of(S08_Compiler_IncludePaths_ID, S08_Asm_IncludePaths_ID), WizardUtil.getIncludePathIDs(project("rs", "rs08", "")));
        assertEquals(List.of(EPPC_Compiler_IncludePaths_ID, EPPC_Asm_IncludePaths_ID), WizardUtil.getIncludePathIDs(project("pa", "ppc", "")));
        assertEquals(List.of(), WizardUtil.getIncludePathIDs(project("k", "com.elnerix.arm.project", "")));
    }
}
