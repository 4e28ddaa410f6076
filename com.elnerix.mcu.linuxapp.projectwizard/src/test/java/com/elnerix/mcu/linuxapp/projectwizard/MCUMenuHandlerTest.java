/*
 * Runs the new-project menu command and drives the wizard it opens. A callback registered before
 * execute records the dialog title, types the project name into the first text field and clicks
 * Finish. The test then checks the title and that the project exists and is open.
 */
package com.elnerix.mcu.linuxapp.projectwizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import host.Gui;
import host.PlatformHost;

class MCUMenuHandlerTest
{
    @Test
    void menuCommandOpensTheLinuxWizardWhoseFinishCreatesTheProject() throws Exception
    {
        PlatformHost.start();
        // Creates the display before the handler needs one.
        Display.getDefault();
        String[] title = new String[1];
        // The callback runs once the wizard's shell is open, so the page is already built when the
        // name is typed.
        Gui.whenOpen(() -> {
            Shell shell = Gui.shell();
            title[0] = shell.getText();
            Gui.all(shell, Text.class).get(0).setText("linux_app");
            Gui.click(Gui.button(shell, "Finish"));
        });
        // The event carries the wizard's command, no parameters, and null trigger and application
        // context. The asserts below read what the callback stored.
        new MCUMenuHandler().execute(new ExecutionEvent(new CommandManager().getCommand("com.elnerix.mcu.linuxapp.projectwizard.newProject"),
            Collections.emptyMap(), null, null));
        assertEquals("New Linux Application Project", title[0]);
        assertTrue(ResourcesPlugin.getWorkspace().getRoot().getProject("linux_app").isOpen());
    }
}
