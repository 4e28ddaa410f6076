/*
 * Checks the MQX new-project wizard end to end. Registry lookups read a file named by
 * REGISTRY_FILE, which each test rewrites to install or remove MQX versions, and a fake MQX tree
 * is built under target/mqx. A test opens the wizard as the New wizards extension. Inside a Gui
 * callback it names the project, moves to the boards page and runs its steps. The board status,
 * the examples shown per board, and the files and settings of the created project are then
 * checked.
 */
package com.elnerix.mcu.mqxprojectwizard1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnerix.core.ide.newprojectwizard.WizardInfo;
import com.elnerix.core.ide.wizard.ui.WizardUI;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.Gui;
import host.PlatformHost;

class MqxWizardTest
{
    /**
     * The registry keys of MQX 3.8 and 3.7 as the contributor is asked for them.
     */
    static final String KEY_38 = "HKLM\\SOFTWARE\\Elnerix\\MQX\\3.8";
    static final String KEY_37 = "HKLM\\SOFTWARE\\Elnerix\\MQX\\3.7";
    /**
     * The fake install folder that the 3.8 entry points to.
     */
    static final Path MQX = Paths.get("target", "mqx").toAbsolutePath();

    MqxCWWizard wizard;
    Shell shell;
    Tree boards;
    Tree examples;
    Text status;

    @BeforeAll
    static void start() throws Exception
    {
        PlatformHost.start();
        Display.getDefault();
        // Writes a hello example with a nested lib folder and an IAR_Build folder, plus one config
        // header. Each file holds its own relative path.
        for (String f : new String[] { "mqx/examples/hello/hello.c", "mqx/examples/hello/lib/util.c", "mqx/examples/hello/IAR_Build/a.ewp",
            "config/common/user_config.h" })
        {
            Files.createDirectories(MQX.resolve(f).getParent());
            Files.writeString(MQX.resolve(f), f);
        }
    }

    @BeforeEach
    void installOnlyMqx38() throws Exception
    {
        // Before each test, only 3.8 is installed. Each line holds the full key, the value name
        // and the data, separated by tabs.
        registry("HKEY_LOCAL_MACHINE\\SOFTWARE\\Elnerix\\MQX\\3.8\tPath\t" + MQX + "\n");
    }

    static void registry(String lines) throws Exception
    {
        // Rewriting the file changes what every later registry read sees. An empty string removes
        // all keys.
        Files.writeString(Paths.get(System.getenv("REGISTRY_FILE")), lines);
    }

    /** Opens the wizard as File > New does, names the project, goes to the boards page and runs the steps. */
    void wizard(Runnable steps) throws Exception
    {
        wizard("mqx_browse", steps);
    }

    void wizard(String projectName, Runnable steps) throws Exception
    {
        // The wizard is looked up by its id among the New wizard extensions and created as the
        // workbench would create it.
        for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.newWizards"))
        {
            if (e.getAttribute("id").equals("com.elnerix.mcu.mqxprojectwizard1.wizard"))
            {
                wizard = (MqxCWWizard) e.createExecutableExtension("class");
                // The callback is registered first because WizardDialog.open blocks until the
                // dialog closes. All page work must happen inside the callback.
                Gui.whenOpen(() -> {
                    shell = Gui.shell();
                    // The first Text is the project name on the first page. After Next, the first
                    // tree holds the boards and the second holds the examples.
                    Gui.all(shell, Text.class).get(0).setText(projectName);
                    click("Next >");
                    boards = Gui.all(shell, Tree.class).get(0);
                    examples = Gui.all(shell, Tree.class).get(1);
                    // The status line is the first Text under the boards tree's parent.
                    status = Gui.all(boards.getParent(), Text.class).get(0);
                    steps.run();
                });
                new WizardDialog(null, wizard).open();
            }
        }
    }

    void click(String button)
    {
        Gui.click(Gui.button(shell, button));
    }

    String selectBoard(int index)
    {
        // Boards hang under the first top-level item.
        Gui.select(boards, boards.getItem(0).getItem(index));
        // Adds " (shown)" when the status is visible. The expected results show it visible only
        // for the not-installed error.
        return status.getText() + (status.getVisible() ? " (shown)" : "");
    }

    List<String> shownExamples()
    {
        List<String> shown = new ArrayList<>();
        for (TreeItem category : examples.getItems())
        {
            // Expands each category before reading its examples.
            Gui.expand(examples, category);
            for (TreeItem example : category.getItems())
                shown.add(example.getText());
        }
        return shown;
    }

    /** The files copied into the project's Sources folder. */
    static Set<String> sources(IProject project) throws Exception
    {
        Set<String> sources = new TreeSet<>();
        // Non-file resources return true so the walk goes on; only file paths are collected.
        project.getFolder("Sources").accept(r -> r.getType() != IResource.FILE || sources.add(r.getProjectRelativePath().toString()));
        return sources;
    }

    @Test
    void examplesFollowTheBoardAndItsStatusTellsWhetherMqxIsInstalled() throws Exception
    {
        List<Object> seen = new ArrayList<>();
        wizard(() -> {
            // Board 0 is installed under 3.8 and board 1 is not. Going back and forth also shows
            // that the example list follows the selected board.
            for (int board = 0; board < 2; board++)
            {
                seen.add(selectBoard(board));
                click("Next >");
                seen.add(shownExamples());
                click("< Back");
            }
            click("Cancel");
        });
        assertEquals(List.of("MQX installed OK", List.of("Hello World", "Low Power"),
            "!!! ERROR: MQX is NOT installed for selected board !!! (shown)", List.of("Hello World", "Web HVAC")), seen);
    }

    @Test
    void boardStatusIsCachedForTheLastRegistryPath() throws Exception
    {
        List<String> seen = new ArrayList<>();
        wizard(() -> {
            seen.add(selectBoard(0));
            try
            {
                // Removes every key while the wizard stays open.
                registry("");
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
            // Selecting board 0 again still reports installed, as the status is cached for the
            // last registry path. Switching to board 1 and back makes it read the registry again
            // and report the error.
            seen.add(selectBoard(0));
            selectBoard(1);
            seen.add(selectBoard(0));
            click("Cancel");
        });
        assertEquals(List.of("MQX installed OK", "MQX installed OK", "!!! ERROR: MQX is NOT installed for selected board !!! (shown)"), seen);
    }

    @Test
    void finishCreatesTheProjectFromTheExampleAndSetsUpMqx() throws Exception
    {
        wizard("mqx_project", () -> {
            selectBoard(0);
            click("Next >");
            shownExamples();
            // Picks the first example of the first category.
            Gui.select(examples, examples.getItem(0).getItem(0));
            click("Finish");
        });
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("mqx_project");
        // MQX_ROOT_DIR is set to the install folder found through the 3.8 key.
        assertEquals(MQX, Paths.get(project.getPathVariableManager().getURIValue("MQX_ROOT_DIR")));
        // The lib subfolder is kept and the config header is added, while the IAR_Build file is
        // left out.
        assertEquals(Set.of("Sources/hello.c", "Sources/lib/util.c", "Sources/user_config.h"), sources(project));
        // A flash task file named after the project is written, with the project name in its task
        // entry.
        String ttf = Files.readString(project.getFile("mqx_project_flash.ttf").getLocation().toFile().toPath());
        assertTrue(ttf.contains("TaskName=\"mqx_project flash\" TaskProjectName=\"mqx_project\""), ttf);
    }

    @Test
    void finishShowsWhyTheProjectCouldNotBeCreated() throws Exception
    {
        List<String> errors = new ArrayList<>();
        wizard("mqx_taken", () -> {
            selectBoard(0);
            click("Next >");
            try
            {
                // Taking the name after the name page makes creation fail when Finish is clicked.
                ResourcesPlugin.getWorkspace().getRoot().getProject("mqx_taken").create(null);
            }
            catch (CoreException e)
            {
                throw new IllegalStateException(e);
            }
            click("Finish");
            // The failure is expected as the current page's error message, not as an exception.
            errors.add(wizard.getContainer().getCurrentPage().getErrorMessage());
            click("Cancel");
        });
        assertEquals(List.of("Resource '/mqx_taken' already exists."), errors);
    }

    @Test
    void emptyExclusionEntriesExcludeNothing() throws Exception
    {
        Path description = Paths.get("target/classes/wizard/exclusions.xml");
        // The description is written where the bundle loads it from and is deleted once loaded.
        // ";iar" holds an empty entry before "iar". The expected files show that the empty entry
        // excludes nothing, while the IAR_Build file is still left out.
        Files.writeString(description, "<wizard><variable name='MqxInstallRegPath' value='"
            + KEY_38 + "'/><variable name='MQX_ExampleSourceFolders' value='MQX_ROOT_DIR/mqx/examples/hello'/>"
            + "<variable name='MQX_ExampleExcludedNames' value=';iar'/><contributor class='" + MqxContributor.class.getName() + "'/></wizard>");
        WizardInfo info = WizardInfo.load(Platform.getBundle("com.elnerix.mcu.mqxprojectwizard1"), "wizard/exclusions.xml");
        Files.delete(description);
        // Creates the project without the dialog, using only the description's conditions and a
        // null monitor.
        IProject project = info.createProject("mqx_exclusions", new WizardUI(info.getConditions()), null);
        assertEquals(Set.of("Sources/hello.c", "Sources/lib/util.c"), sources(project));
    }

    @Test
    void emptyExampleEntriesAreSkipped() throws Exception
    {
        List<String> errors = new ArrayList<>();
        wizard("low_power", () -> {
            selectBoard(0);
            click("Next >");
            shownExamples();
            // The second example of the first category, "Low Power" per the first test.
            Gui.select(examples, examples.getItem(0).getItem(1));
            // An error dialog with that title, if one opens, is recorded and closed so the wizard
            // can finish.
            Gui.whenOpen(() -> {
                if (Gui.shell().getText().equalsIgnoreCase("MQX wizard error"))
                {
                    errors.add(Gui.shell().getText());
                    Gui.shell().close();
                }
            });
            click("Finish");
        });
        assertEquals(List.of(), errors);
        // No error was shown and the flash task file was still written.
        assertTrue(ResourcesPlugin.getWorkspace().getRoot().getProject("low_power").getFile("low_power_flash.ttf").exists());
    }

    @Test
    void contributorCachesOnlyRegistryPathsItFound() throws Exception
    {
        MqxContributor contributor = new MqxContributor();
        // The first lookup finds 3.8 and caches it.
        assertEquals(MQX.toString(), contributor.getMqxPathFromRegistry(KEY_38));
        registry("");
        // With the registry emptied, the same key still answers from the cache.
        assertEquals(MQX.toString(), contributor.getMqxPathFromRegistry(KEY_38));
        // A key that is not found gives null and is not cached, so the 3.7 lookup after it is
        // added finds the new path.
        assertNull(contributor.getMqxPathFromRegistry(KEY_37));
        registry("HKEY_LOCAL_MACHINE\\SOFTWARE\\Elnerix\\MQX\\3.7\tPath\t/opt/mqx37\n");
        assertEquals("/opt/mqx37", contributor.getMqxPathFromRegistry(KEY_37));
        // RegistryReader answers from the registry directly, with the same path for version 3.7.
        assertEquals("/opt/mqx37", RegistryReader.getMqxInstallPath("3.7"));
    }
}
