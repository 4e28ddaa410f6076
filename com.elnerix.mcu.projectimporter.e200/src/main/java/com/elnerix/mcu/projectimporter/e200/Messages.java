/*
 * Loads the dialog's localized strings: the static block fills each public static String field
 * from the bundle named by BUNDLE_NAME, matching keys to field names, so the fields are set before
 * any caller reads them.
 */
package com.elnerix.mcu.projectimporter.e200;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	private static final String BUNDLE_NAME = "com.elnerix.mcu.projectimporter.e200.messages";
	public static String RequiredUserInputData_Dlg_Label_About;
	public static String RequiredUserInputData_Dlg_Msg_Title;
	
	public static String RequiredUserInputData_WindowTitle;
	public static String RequiredUserInputData_RadioButton_LSM;
	public static String RequiredUserInputData_RadioButton_DPM;
	public static String RequiredUserInputData_Label_processor;
	public static String RequiredUserInputData_Group_Name_LSM_DPM;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
