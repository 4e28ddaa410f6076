/*
 * Tests RequiredUserInputData against an in-memory variable table. Each test adjusts the table,
 * then runs getValue while a Gui.whenOpen callback records what the dialog shows and clicks the
 * named buttons. It then checks the returned string, the recorded list and the globals written.
 * JUnit 5 makes a new instance per test method by default, so values, globals and shown start
 * fresh each time.
 */
package com.elnerix.mcu.projectimporter.e200;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.elnerix.core.ide.cwprojectImporter.ITable;
import com.elnerix.core.ide.cwprojectImporter.mcpReader.ICWProject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import host.Gui;

class RequiredUserInputDataTest
{
    /**
     * Keys under which getValue is expected to write the chosen processor and the mode flag as
     * global values.
     */
    static final String PROC = "__userinput_proc_value__";
    static final String MODE = "__userinput_mode_value__";

    /**
     * Default table: three colon-separated processors, a mask that only MPC5567 starts with, and
     * both sections enabled. It is wrapped in a HashMap because Map.of is immutable and the tests
     * put and remove entries.
     */
    final Map<String, String> values = new HashMap<>(Map.of("__userinput_proc_list__", "MPC5554:MPC5567:MPC5643L",
        "__userinput_proc_mask__", "MPC556", "__userinput_proc_enable__", "true", "__userinput_mode_enable__", "true"));
    final Map<String, String> globals = new HashMap<>();
    final ICWProject project = new ICWProject()
    {
    };
    /** The processor shown and whether each control of the dialog is enabled. */
    final List<Object> shown = new ArrayList<>();

    @BeforeAll
    static void display()
    {
        // Creates the display on the test thread before any dialog is opened.
        Display.getDefault();
    }

    /** Opens the dialog for the table, notes what it shows, clicks the buttons; returns getValue's answer. */
    String run(String... buttons)
    {
        ITable table = new ITable()
        {
            public String getValue(String name)
            {
                return values.get(name);
            }

            public void setGlobalValue(String name, String value)
            {
                globals.put(name, value);
            }
        };
        Gui.whenOpen(() -> {
            // The first entry is the combo's text, that is, the preselected processor.
            shown.add(Gui.all(Gui.shell(), Combo.class).get(0).getText());
            for (Control c : Gui.all(Gui.shell(), Control.class))
            {
                // Because && binds tighter than ||, this adds one enabled flag for each combo and
                // for each button with the RADIO style.
                if (c instanceof Combo || c instanceof Button && (c.getStyle() & SWT.RADIO) != 0)
                    shown.add(c.getEnabled());
            }
            for (String b : buttons)
                Gui.click(Gui.button(Gui.shell(), b));
        });
        return new RequiredUserInputData().getValue(table, () -> project);
    }

    @Test
    void okWritesTheChosenProcessorAndDpm()
    {
        // Clicking DPM before OK should return "true", preselect MPC5567 with three enabled
        // controls, and write both globals.
        assertEquals("true", run("Decoupled Parallel Mode (DPM)", "OK"));
        assertEquals(List.of("MPC5567", true, true, true), shown);
        assertEquals(Map.of(PROC, "MPC5567", MODE, "true"), globals);
    }

    @Test
    void cancelWritesTheInitialValues()
    {
        assertEquals("false", run("Decoupled Parallel Mode (DPM)", "Cancel"));
        assertEquals(Map.of(PROC, "MPC5567", MODE, "false"), globals);
    }

    @Test
    void theLastProcessorStartingWithTheMaskIsPreselected()
    {
        // Three entries start with MPC556 (MPC5566, MPC5567, MPC5565), and the expected pick is
        // the last, MPC5565. With the mask SPC nothing matches, so an empty processor is expected.
        values.put("__userinput_proc_list__", "MPC5554:MPC5566:MPC5567:MPC5643L:MPC5565");
        run("Cancel");
        assertEquals("MPC5565", globals.get(PROC));
        values.put("__userinput_proc_mask__", "SPC");
        run("Cancel");
        assertEquals("", globals.get(PROC));
    }

    @Test
    void sectionsAreEnabledOnlyByTheExactTextTrue()
    {
        // Upper-case TRUE and an absent mode flag should both leave every control disabled, so no
        // true enters shown.
        values.put("__userinput_proc_enable__", "TRUE");
        values.remove("__userinput_mode_enable__");
        run("Cancel");
        assertFalse(shown.contains(true));
    }
}
