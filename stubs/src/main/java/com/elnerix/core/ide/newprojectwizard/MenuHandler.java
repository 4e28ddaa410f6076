// Stand-in for the maker's core IDE (com.elnerix.core.ide), which no registry serves: the
// handler of menu commands that open a new-project wizard. It opens the wizard registered under
// ui_id on org.eclipse.ui.newWizards in a wizard dialog, as File > New does.
package com.elnerix.core.ide.newprojectwizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;

public class MenuHandler extends AbstractHandler
{
    protected String ui_id;

    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.newWizards"))
        {
            if (element.getName().equals("wizard") && element.getAttribute("id").equals(ui_id))
            {
                try
                {
                    INewWizard wizard = (INewWizard) element.createExecutableExtension("class");
                    wizard.init(null, StructuredSelection.EMPTY);
                    new WizardDialog(Display.getDefault().getActiveShell(), wizard).open();
                    return null;
                }
                catch (CoreException e)
                {
                    throw new ExecutionException("The wizard " + ui_id + " could not be made", e);
                }
            }
        }
        throw new ExecutionException("No new-project wizard " + ui_id);
    }
}
