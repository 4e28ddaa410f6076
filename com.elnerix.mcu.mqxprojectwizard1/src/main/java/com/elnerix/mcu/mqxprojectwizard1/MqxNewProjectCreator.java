package com.elnerix.mcu.mqxprojectwizard1;

import com.elnerix.core.ide.newprojectwizard.WizardInfo;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Creates the project of the MQX wizard: the workspace project named on the wizard's name page,
 * holding the files of the chosen example, handed to the description's contributors.
 */
public class MqxNewProjectCreator
{
	private final MqxCWWizard wizard;
	private final WizardInfo wizardInfo;

	public MqxNewProjectCreator(MqxCWWizard wizard, WizardInfo wizardInfo)
	{
		this.wizard = wizard;
		this.wizardInfo = wizardInfo;
	}

	public IProject createProject(IProgressMonitor monitor) throws CoreException
	{
		return wizardInfo.createProject(wizard.getProjectName(), wizard.getWizardUI(), monitor);
	}
}
