/*
 * Maps a project's managed build type to the option IDs of its compiler and assembler include
 * paths, matching by substring of the project type's base ID.
 */
package com.elnerix.mcu.changewizard;

import java.util.Vector;

import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;

public class WizardUtil {
	
	/**
	 * An empty vector is returned when there is no build info or the base ID matches none of the
	 * listed families.
	 */
	public static Vector<String> getIncludePathIDs(IProject proj){
		Vector<String> ids = new Vector<String>();

		// When the project has no managed build info this is null, and the method returns the
		// empty vector.
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(proj);
		if (info != null) {

			// CF
			IProjectType type = info.getManagedProject()
					.getProjectType();
			// Only the first matching branch adds IDs, so a base ID containing two type constants
			// gets the earlier family's pair.
			if (type.getBaseId().contains(IMCUWizardConstant.CF_TYPE)) {
				ids.add(IMCUWizardConstant.CF_Compiler_IncludePaths_ID);
				ids.add(IMCUWizardConstant.CF_Asm_IncludePaths_ID);
			} else if (type.getBaseId().contains(IMCUWizardConstant.HCS08_TYPE)) {
				ids.add(IMCUWizardConstant.S08_Compiler_IncludePaths_ID);
				ids.add(IMCUWizardConstant.S08_Asm_IncludePaths_ID);
			} else if (type.getBaseId().contains(IMCUWizardConstant.RS08_TYPE)) {
				// RS08 projects share the S08 compiler and assembler IDs with HCS08.
				ids.add(IMCUWizardConstant.S08_Compiler_IncludePaths_ID);
				ids.add(IMCUWizardConstant.S08_Asm_IncludePaths_ID);
			} else if (type.getBaseId().contains(IMCUWizardConstant.EPPC_TYPE)){
				ids.add(IMCUWizardConstant.EPPC_Compiler_IncludePaths_ID);
				ids.add(IMCUWizardConstant.EPPC_Asm_IncludePaths_ID);
			}
		}
		
		// Compiler ID comes first and assembler ID second.
		return ids;
	}
}
