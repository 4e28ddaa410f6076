/*
 * Checks what MCUOpenBrowserHandler opens by capturing the line execute prints to standard output.
 * The configured page should have ${MCU_TOOLS_HOME} expanded, and the overview command should get
 * START_HERE.html instead.
 */
package com.elnerix.mcu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elnerix.core.ide.util.OpenBrowserHandler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.ExecutionEvent;
import org.junit.jupiter.api.Test;

class MCUOpenBrowserHandlerTest
{
    static final String HOME = System.getenv("MCU_TOOLS_HOME");

    /** The page the handler opens for the command, registered with a page of its own. */
    static String opened(String commandId) throws Exception
    {
        MCUOpenBrowserHandler handler = new MCUOpenBrowserHandler();
        // Gives the handler a page of its own, as an extension's initialization data would.
        handler.setInitializationData(null, "class", "file:///${MCU_TOOLS_HOME}/Help/notes.html");
        PrintStream out = System.out;
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        // Redirects System.out so the handler's "Opening page" line can be read back; the finally
        // block restores the stream even when execute throws.
        System.setOut(new PrintStream(page, true));
        try
        {
            handler.execute(new ExecutionEvent(new CommandManager().getCommand(commandId), Collections.emptyMap(), null, null));
        }
        finally
        {
            System.setOut(out);
        }
        // trim drops the line break that println adds.
        return page.toString().trim();
    }

    @Test
    void overviewCommandOpensStartHereUnderToolsHome() throws Exception
    {
        assertEquals("Opening page file:///" + HOME + "/Help/START_HERE.html", opened(OpenBrowserHandler.OVERVIEW_ID));
    }

    @Test
    void otherCommandsKeepTheirPage() throws Exception
    {
        assertEquals("Opening page file:///" + HOME + "/Help/notes.html", opened("com.elnerix.core.ide.commands.releaseNotes"));
    }
}
