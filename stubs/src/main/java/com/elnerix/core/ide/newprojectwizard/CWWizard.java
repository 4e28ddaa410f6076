// Stand-in for the maker's core IDE (com.elnerix.core.ide), which no registry serves: the
// new-project wizard engine. Registered on org.eclipse.ui.newWizards as
// class="...CWWizard:path of its description" (see WizardInfo), it shows a page for the project's
// name, then a page for each page of the description; Finish creates the project.
package com.elnerix.core.ide.newprojectwizard;

import com.elnerix.core.ide.wizard.ui.Page;
import com.elnerix.core.ide.wizard.ui.WizardUI;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.w3c.dom.Element;

public class CWWizard extends Wizard implements INewWizard, IExecutableExtension
{
    /** The page that asks for the name of the new project. */
    public static class NamePage extends WizardPage
    {
        private Text name;

        NamePage()
        {
            super("projectName");
            setTitle("Project name");
            setPageComplete(false);
        }

        public void createControl(Composite parent)
        {
            Composite composite = new Composite(parent, SWT.NONE);
            composite.setLayout(new GridLayout(2, false));
            new Label(composite, SWT.NONE).setText("Project name:");
            name = new Text(composite, SWT.BORDER);
            name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            name.addModifyListener(e -> {
                IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
                setPageComplete(root.getWorkspace().validateName(getProjectName(), IResource.PROJECT).isOK()
                        && !root.getProject(getProjectName()).exists());
            });
            setControl(composite);
        }

        public String getProjectName()
        {
            return name == null ? "" : name.getText().trim();
        }
    }

    protected NamePage namePage;
    protected WizardInfo wizardInfo;
    protected WizardUI wizardUI;
    protected IProject newProject;

    public void init(IWorkbench workbench, IStructuredSelection selection)
    {
    }

    public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException
    {
        wizardInfo = WizardInfo.load(Platform.getBundle(config.getContributor().getName()), (String) data);
        wizardUI = new WizardUI(wizardInfo.getConditions());
        setWindowTitle(wizardInfo.getTitle());
    }

    public void addPages()
    {
        namePage = new NamePage();
        addPage(namePage);
        for (Element page : wizardInfo.getPageElements())
            addPage(new Page(page, wizardUI));
    }

    public boolean performFinish()
    {
        try
        {
            doRun(new NullProgressMonitor());
        }
        catch (CoreException e)
        {
            ((WizardPage) getContainer().getCurrentPage()).setErrorMessage(e.getStatus().getMessage());
            return false;
        }
        return newProject != null;
    }

    protected void doRun(IProgressMonitor monitor) throws CoreException
    {
        newProject = wizardInfo.createProject(getProjectName(), wizardUI, monitor);
    }

    public String getProjectName()
    {
        return namePage.getProjectName();
    }

    public WizardUI getWizardUI()
    {
        return wizardUI;
    }
}
