/*
 * Runs RequiredUserInputData three times against one in-memory table: DPM then OK, then Cancel,
 * then Cancel after the two enable variables are removed. Before each run, a callback registered
 * with Gui.whenOpen prints the dialog's state and clicks its buttons. Each run prints getValue's
 * result and the globals it wrote.
 */
package examples;

import com.elnerix.core.ide.cwprojectImporter.ITable;
import com.elnerix.core.ide.cwprojectImporter.mcpReader.ICWProject;
import com.elnerix.core.ide.cwprojectImporter.mcpReader.ICWTarget;
import com.elnerix.mcu.projectimporter.e200.RequiredUserInputData;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import host.Gui;

/**
 * Does the project importer's part for the e200 "userinput" variable: hands RequiredUserInputData
 * its variable table and target, and works the dialog as a user: OK with DPM, Cancel, and a table
 * without the enable variables. Needs a display (xvfb-run).
 */
public class E200ImporterExample
{
    /** The importer's variable table: its own values, and the global values extensions write. */
    static class Table implements ITable
    {
        final Map<String, String> values = new HashMap<>();
        /**
         * A TreeMap, so the globals print in key order.
         */
        final Map<String, String> globals = new TreeMap<>();

        public String getValue(String name)
        {
            return values.get(name);
        }

        public void setGlobalValue(String name, String value)
        {
            globals.put(name, value);
        }
    }

    public static void main(String[] args)
    {
        // Creates the display on the main thread before any dialog opens.
        Display.getDefault();
        ICWProject project = new ICWProject() {};
        // The target only hands back the empty project.
        ICWTarget target = () -> project;

        Table table = new Table();
        // Processors are colon-separated, and only MPC5567 starts with the mask MPC556.
        table.values.put("__userinput_proc_list__", "MPC5554:MPC5567:MPC5643L");
        table.values.put("__userinput_proc_mask__", "MPC556");
        table.values.put("__userinput_proc_enable__", "true");
        table.values.put("__userinput_mode_enable__", "true");
        System.out.println("Table: " + new TreeMap<>(table.values));

        Gui.whenOpen(() -> {
            show("Dialog");
            Gui.click(Gui.button(Gui.shell(), "Decoupled Parallel Mode (DPM)"));
            Gui.click(Gui.button(Gui.shell(), "OK"));
        });
        run("DPM and OK", table, target);

        // Cancel alone, with the table unchanged.
        Gui.whenOpen(() -> Gui.click(Gui.button(Gui.shell(), "Cancel")));
        run("Cancel", table, target);

        // With the enable variables gone, the dialog is printed again to show which controls are
        // disabled.
        table.values.remove("__userinput_proc_enable__");
        table.values.remove("__userinput_mode_enable__");
        Gui.whenOpen(() -> {
            show("Dialog without the enable variables");
            Gui.click(Gui.button(Gui.shell(), "Cancel"));
        });
        run("Cancel", table, target);
    }

    static void run(String action, Table table, ICWTarget target)
    {
        // Cleared so that each run prints only the globals it wrote itself.
        table.globals.clear();
        String result = new RequiredUserInputData().getValue(table, target);
        System.out.println(action + ": returned \"" + result + "\", wrote " + table.globals);
    }

    static void show(String title)
    {
        Shell shell = Gui.shell();
        // The first combo holds the processor list, and its text is the preselected entry.
        Combo processor = Gui.all(shell, Combo.class).get(0);
        System.out.println(title + " \"" + shell.getText() + "\": processor " + processor.getText() + " of "
            + String.join(", ", processor.getItems()) + (processor.getEnabled() ? "" : " (disabled)"));
        for (Button b : Gui.all(shell, Button.class))
        {
            // Only radio buttons are listed, each with its selection and enabled state, so OK and
            // Cancel are skipped.
            if ((b.getStyle() & org.eclipse.swt.SWT.RADIO) != 0)
                System.out.println("  " + b.getText() + (b.getSelection() ? " [selected]" : "") + (b.getEnabled() ? "" : " (disabled)"));
        }
    }
}
