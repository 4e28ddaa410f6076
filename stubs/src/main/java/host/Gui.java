// Part of the host stand-in: the user. Finds SWT controls and works them as a user would, firing
// the events that a real click, selection or expansion fires.
package host;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public final class Gui
{
    private Gui()
    {
    }

    /** Runs the steps once the dialog that the caller opens next is showing. */
    public static void whenOpen(Runnable steps)
    {
        Display.getDefault().asyncExec(steps);
    }

    /** The newest open shell. */
    public static Shell shell()
    {
        Shell[] shells = Display.getDefault().getShells();
        return shells[shells.length - 1];
    }

    /** The controls of the type in the composite, at any depth, in order. */
    public static <T extends Control> List<T> all(Composite root, Class<T> type)
    {
        List<T> result = new ArrayList<>();
        for (Control c : root.getChildren())
        {
            if (type.isInstance(c))
                result.add(type.cast(c));
            if (c instanceof Composite)
                result.addAll(all((Composite) c, type));
        }
        return result;
    }

    /** The button whose label, without its mnemonic, is the text. */
    public static Button button(Composite root, String text)
    {
        for (Button b : all(root, Button.class))
        {
            if (b.getText().replace("&", "").equals(text))
                return b;
        }
        throw new IllegalArgumentException("No button " + text);
    }

    /** Clicks the button, which must be enabled; a radio button takes the selection from its siblings. */
    public static void click(Button button)
    {
        if (!button.isEnabled())
            throw new IllegalStateException("The button " + button.getText() + " is disabled");
        if ((button.getStyle() & SWT.RADIO) != 0)
        {
            for (Control c : button.getParent().getChildren())
            {
                if (c instanceof Button && (c.getStyle() & SWT.RADIO) != 0)
                    ((Button) c).setSelection(c == button);
            }
        }
        else if ((button.getStyle() & SWT.CHECK) != 0)
            button.setSelection(!button.getSelection());
        button.notifyListeners(SWT.Selection, new Event());
    }

    public static void select(Tree tree, TreeItem item)
    {
        tree.setSelection(item);
        Event e = new Event();
        e.item = item;
        tree.notifyListeners(SWT.Selection, e);
    }

    public static void expand(Tree tree, TreeItem item)
    {
        Event e = new Event();
        e.item = item;
        tree.notifyListeners(SWT.Expand, e);
        item.setExpanded(true);
    }
}
