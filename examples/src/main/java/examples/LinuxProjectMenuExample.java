/*
 * Starts the platform host and the SWT display, then defines the category and the new-project
 * command that the event will carry. Before the handler runs, it queues a GUI script that names
 * the project and presses Finish. Afterwards it asks the workspace whether a project of that name
 * now exists, and prints its state and location.
 */
package examples;

import com.elnerix.mcu.linuxapp.projectwizard.MCUMenuHandler;

import java.util.Collections;

import org.eclipse.core.commands.Category;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import host.Gui;
import host.PlatformHost;

/**
 * Does the IDE's part for the Linux project menu: executes the menu command through
 * MCUMenuHandler; in the wizard that opens, types a project name and presses Finish. Needs a
 * display (xvfb-run).
 */
public class LinuxProjectMenuExample
{
    public static void main(String[] args) throws Exception
    {
        PlatformHost.start();
        // The first getDefault call creates the display and binds it to this thread, which then
        // becomes the SWT UI thread.
        Display.getDefault();
        CommandManager manager = new CommandManager();
        Category category = manager.getCategory("com.elnerix.mcu.linuxapp.projectwizard.category");
        category.define("Linux", null);
        Command command = manager.getCommand("com.elnerix.mcu.linuxapp.projectwizard.newProject");
        command.define("New Linux Application Project", null, category);

        // The script is registered before execute, so it is in place when the handler opens its
        // wizard.
        Gui.whenOpen(() -> {
            Shell shell = Gui.shell();
            System.out.println("Wizard opened: " + shell.getText());
            // The first Text found in the shell is taken as the project-name field, so this relies
            // on the order in which Gui.all lists the widgets.
            Gui.all(shell, Text.class).get(0).setText("hello_linux");
            Gui.click(Gui.button(shell, "Finish"));
        });
        new MCUMenuHandler().execute(new ExecutionEvent(command, Collections.emptyMap(), null, null));

        // getProject returns a handle whether or not the project exists, so exists() and isOpen()
        // show what Finish actually created.
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("hello_linux");
        System.out.println("Project " + project.getName() + " exists: " + project.exists() + ", open: " + project.isOpen()
            + ", at " + project.getLocation());
        PlatformHost.stop();
    }
}
