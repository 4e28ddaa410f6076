// Stand-in for the maker's core IDE (com.elnerix.core.ide), which no registry serves:
// what a new-project wizard's description names to be told of each project the wizard creates.
package com.elnerix.core.ide.newprojectwizard;

import com.elnerix.core.ide.wizard.ui.WizardUI;

import org.eclipse.core.resources.IProject;

public interface IContributor
{
    void projectWasCreated(IProject project, WizardUI wizUI, WizardInfo wizInfo);
}
