/*
 * Starts the platform host, then writes a one-page Help folder under the directory named by
 * MCU_TOOLS_HOME, echoing that variable so the run's output shows which folder was used. It then
 * defines the help category and passes two command ids to run, each with the page URL a registry
 * declaration would give. The page it writes is START_HERE.html; the registered pages name other
 * files in the same folder.
 */
package examples;

import com.elnerix.core.ide.util.OpenBrowserHandler;
import com.elnerix.mcu.MCUOpenBrowserHandler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import org.eclipse.core.commands.Category;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.ExecutionEvent;

import host.PlatformHost;

/**
 * Does the IDE's part for the help commands: makes the tools' help folder under MCU_TOOLS_HOME,
 * then executes the overview command and another documentation command, each through its own
 * MCUOpenBrowserHandler registered with that command's page.
 */
public class HelpExample
{
    public static void main(String[] args) throws Exception
    {
        PlatformHost.start();
        // Paths.get throws NullPointerException when MCU_TOOLS_HOME is not set, so the variable is
        // a precondition of the whole run.
        Path help = Paths.get(System.getenv("MCU_TOOLS_HOME"), "Help");
        // createDirectories does nothing if the folder already exists, so a second run does not
        // fail here.
        Files.createDirectories(help);
        // With no open options, writeString creates the file or truncates an existing one.
        Files.writeString(help.resolve("START_HERE.html"), "<html><body>MCU tools</body></html>");
        System.out.println("MCU_TOOLS_HOME=" + System.getenv("MCU_TOOLS_HOME"));

        CommandManager manager = new CommandManager();
        Category category = manager.getCategory("com.elnerix.core.ide.commands.help");
        category.define("Help", null);
        // The ${MCU_TOOLS_HOME} placeholder is passed on literally; nothing in this file
        // substitutes it.
        run(manager, category, OpenBrowserHandler.OVERVIEW_ID, "file:///${MCU_TOOLS_HOME}/Help/index.html");
        run(manager, category, "com.elnerix.core.ide.commands.releaseNotes", "file:///${MCU_TOOLS_HOME}/Help/release_notes.html");
        PlatformHost.stop();
    }

    /**
     * A fresh handler per call keeps each command's registered page apart. The event carries the
     * command, an empty parameter map and null trigger and application context.
     */
    static void run(CommandManager manager, Category category, String commandId, String registeredPage) throws Exception
    {
        Command command = manager.getCommand(commandId);
        // getCommand only hands back an undefined command; define gives it its id as name and puts
        // it in the help category.
        command.define(commandId, null, category);
        MCUOpenBrowserHandler handler = new MCUOpenBrowserHandler();
        // what the registry does for class="com.elnerix.mcu.MCUOpenBrowserHandler:<page>"
        handler.setInitializationData(null, "class", registeredPage);
        System.out.println("Command " + commandId + ", registered page " + registeredPage + ":");
        handler.execute(new ExecutionEvent(command, Collections.emptyMap(), null, null));
    }
}
