package examples;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.INewWizard;

import host.Gui;
import host.PlatformHost;

/**
 * Does the IDE's part for the MQX wizard: an MQX 3.8 install made for the run and named in the
 * registry stand-in (MQX 3.7 is not installed); opens the wizard registered on
 * org.eclipse.ui.newWizards as File > New does and works it as a user: for each board, selects
 * it, prints its status, goes Next and prints the examples shown; then creates a project from
 * the Hello World example of the installed board. Needs a display (xvfb-run).
 */
public class MqxWizardExample
{
    public static void main(String[] args) throws Exception
    {
        PlatformHost.start();
        Display.getDefault();
        Path mqx = makeMqxInstall(Paths.get("target", "mqx-3.8").toAbsolutePath());
        Files.writeString(Paths.get(System.getenv("REGISTRY_FILE")),
            "HKEY_LOCAL_MACHINE\\SOFTWARE\\Elnerix\\MQX\\3.8\tPath\t" + mqx + "\n");

        INewWizard wizard = null;
        for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.newWizards"))
        {
            if (e.getAttribute("id").equals("com.elnerix.mcu.mqxprojectwizard1.wizard"))
                wizard = (INewWizard) e.createExecutableExtension("class");
        }
        wizard.init(null, StructuredSelection.EMPTY);
        Gui.whenOpen(() -> {
            Shell shell = Gui.shell();
            Gui.all(shell, Text.class).get(0).setText("mqx_hello");
            Gui.click(Gui.button(shell, "Next >"));
            List<Tree> trees = Gui.all(shell, Tree.class);
            Tree boards = trees.get(0);
            Tree examples = trees.get(1);
            Text status = Gui.all(boards.getParent(), Text.class).get(0);
            TreeItem category = boards.getItem(0);
            Gui.expand(boards, category);
            for (TreeItem board : category.getItems())
            {
                Gui.select(boards, board);
                System.out.println("Board " + board.getText() + ": status \"" + status.getText() + "\", shown: " + status.getVisible());
                Gui.click(Gui.button(shell, "Next >"));
                System.out.println("  examples: " + shownExamples(examples));
                Gui.click(Gui.button(shell, "< Back"));
            }
            Gui.select(boards, category.getItem(0));
            Gui.click(Gui.button(shell, "Next >"));
            shownExamples(examples);
            Gui.select(examples, examples.getItem(0).getItem(0));
            System.out.println("Finish with board " + category.getItem(0).getText() + ", example " + examples.getItem(0).getItem(0).getText());
            Gui.click(Gui.button(shell, "Finish"));
        });
        new WizardDialog(null, wizard).open();

        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("mqx_hello");
        System.out.println("Project " + project.getName() + ", MQX_ROOT_DIR = "
            + project.getPathVariableManager().getURIValue("MQX_ROOT_DIR"));
        for (IResource r : project.getFolder("Sources").members())
            list(r, "  ");
        IFile ttf = project.getFile("mqx_hello_flash.ttf");
        System.out.println(ttf.getName() + ":");
        System.out.println(Files.readString(ttf.getLocation().toFile().toPath()).indent(2).stripTrailing());
        PlatformHost.stop();
    }

    /** Expands every category as a user would and names the examples left in it. */
    static List<String> shownExamples(Tree examples)
    {
        List<String> shown = new ArrayList<>();
        for (TreeItem category : examples.getItems())
        {
            Gui.expand(examples, category);
            for (TreeItem example : category.getItems())
                shown.add(category.getText() + "/" + example.getText());
        }
        return shown;
    }

    static void list(IResource resource, String indent) throws Exception
    {
        System.out.println(indent + resource.getProjectRelativePath());
        if (resource.getType() == IResource.FOLDER)
        {
            for (IResource r : ((org.eclipse.core.resources.IFolder) resource).members())
                list(r, indent);
        }
    }

    /** An MQX install with the Hello World example, its IAR project files (excluded) and a board config. */
    static Path makeMqxInstall(Path mqx) throws Exception
    {
        Path hello = mqx.resolve("mqx/examples/hello");
        Files.createDirectories(hello.resolve("iar"));
        Files.createDirectories(hello.resolve("lib"));
        Files.createDirectories(mqx.resolve("config/common"));
        Files.writeString(hello.resolve("hello.c"), "int main(void) { return 0; }\n");
        Files.writeString(hello.resolve("lib/util.c"), "void util(void) {}\n");
        Files.writeString(hello.resolve("iar/hello.ewp"), "<project/>\n");
        Files.writeString(mqx.resolve("config/common/user_config.h"), "#define MQX_USE_IO 1\n");
        return mqx;
    }
}
