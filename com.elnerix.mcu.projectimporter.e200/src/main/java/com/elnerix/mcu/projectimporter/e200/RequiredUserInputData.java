/*
 * Asks the user, in a modal dialog, for a processor and an LSM or DPM mode, and supplies that
 * choice to a project importer as variables. getValue stores the variable table, and the dialog
 * then reads its options from that table through the names that NV builds. The dialog is skipped
 * when a choice is already cached for the target's project. The chosen processor and mode are
 * written back as global variables, and getValue returns "false" if the dialog is cancelled,
 * otherwise "true".
 */
package com.elnerix.mcu.projectimporter.e200;

import com.elnerix.core.ide.cwprojectImporter.ITable;
import com.elnerix.core.ide.cwprojectImporter.IVariableExtension;
import com.elnerix.core.ide.cwprojectImporter.mcpReader.ICWProject;
import com.elnerix.core.ide.cwprojectImporter.mcpReader.ICWTarget;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class RequiredUserInputData implements IVariableExtension {
	
	/**
	 * NV reads this, so it must stay declared above the fields that call NV; placed below them, it
	 * would still be null during static initialization.
	 */
	private static String ACCESS_VARIABLE = "userinput";
	private static String PROC_VALUE = NV("proc_value");
	private static String MODE_VALUE = NV("mode_value");
	private static String MODE_ENABLE = NV("mode_enable");
	private static String PROC_ENABLE = NV("proc_enable");
	private static String PROC_LIST = NV("proc_list");
	private static String PROC_MASK = NV("proc_mask");
	/**
	 * A WeakHashMap drops an entry once its project is no longer strongly referenced elsewhere;
	 * while an entry exists, getValue skips the dialog for that project.
	 */
	private static Map<ICWProject,ProjPrefData> s_SavedData = new WeakHashMap<ICWProject, ProjPrefData>(); 
	/**
	 * getValue sets this before building the dialog, because the dialog constructor reads
	 * variables through it.
	 */
	private ITable table;

	/**
	 * For example, "proc_value" becomes "__userinput_proc_value__".
	 */
	private static String NV(String name) {
		return "__" + ACCESS_VARIABLE + "_" + name + "__";
	}


	class ProjPrefData {
		public String procName = "";
		public boolean dpm;  // true for DPM, false for LSM
		
		public ProjPrefData(String proc, boolean dpm) {
			this.procName = proc;
			this.dpm = dpm;
		}
	}
	
	/**
	 * Selection listeners keep the fields up to date, and getValue reads them through the getters
	 * after open() returns.
	 */
	class RequiredUserDataDialog extends TitleAreaDialog {
		
	    private String m_proc = "";
	    private boolean m_dpm;
	    private boolean m_dpmEnable;
	    private boolean m_procEnable;
	    private boolean m_saveConfig;
	    private String[] m_procList = new String[]{};
	    
	    public RequiredUserDataDialog(Shell parentShell) {
			super(parentShell);
			setBlockOnOpen(true);
			setHelpAvailable(false);
			// A section is enabled only by the exact text "true". A missing variable reads as "",
			// which leaves the section disabled, and so does "TRUE".
			m_dpmEnable = Boolean.TRUE.toString().equals(getVariable(MODE_ENABLE));
			m_procEnable = Boolean.TRUE.toString().equals(getVariable(PROC_ENABLE));
			
			String mask = getVariable(PROC_MASK);
			String list = getVariable(PROC_LIST);
			// The list is colon separated, and the last entry that starts with the mask is
			// preselected. With list "A1:B2:B3" and mask "B", m_proc ends as "B3". An empty mask
			// matches every entry, so the last entry wins.
			if (!list.isEmpty()) {
				m_procList = list.split(":");
				for (String proc : m_procList) {
					if (proc.startsWith(mask)) {
						m_proc = proc;
					}
				}
			}
		}
	    
		private static final int SECTION_INDENT = 10;

	    protected Control createDialogArea(Composite parent) {
	            
	            //main composite container
	        Composite mainComp = new Composite(parent, SWT.NONE);
	            GridLayout mainLayout = null;
	            // GridData only fits a parent that uses GridLayout, so it is set only in that
	            // case.
	            if(parent.getLayout() instanceof GridLayout)
	                    mainComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

	            mainLayout = new GridLayout(1, false);
	            mainLayout.marginHeight = 0;
	            mainLayout.marginWidth = 0;
	            mainComp.setLayout(mainLayout);
	        
	        new Label(mainComp, SWT.HORIZONTAL | SWT.SEPARATOR).setLayoutData(new GridData(SWT.FILL, SWT.TOP,
	                true,false));
	    
	        {
	        	Composite procComposite = new Composite(mainComp, SWT.NONE);
	        	procComposite.setLayout(new GridLayout(2, false));
	        	procComposite.setEnabled(m_procEnable);
	        	GridData procData = new GridData();
	        	procData.horizontalIndent = SECTION_INDENT;
	        	procComposite.setLayoutData(procData);
	        	
	        	
	        	{	        	
	        		final Label label = new Label(procComposite, SWT.HORIZONTAL | SWT.LEFT);
	        		label.setText(Messages.bind(Messages.RequiredUserInputData_Label_processor, null));
	        		label.setEnabled(m_procEnable);
	        	}
	        	
	        	{
				    final Combo cproc = new Combo(procComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
				    cproc.setItems(m_procList);
					cproc.setText(m_proc);
					cproc.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							// m_proc changes only when the user picks an entry; otherwise it keeps
							// the name preselected in the constructor.
							m_proc = cproc.getText();
						}
					});
					cproc.setEnabled(m_procEnable);
				}
				procComposite.setEnabled(m_procEnable);    
				
	        }
	    
	        {
	            //LSM / DPM radio buttons
	            final Group lsm_dpm_composite = new Group(mainComp,SWT.SHADOW_ETCHED_IN);
	            lsm_dpm_composite.setLayout(new GridLayout(1,false));
	            GridData data = new GridData(SWT.NONE, SWT.FILL, true, true);
	            data.horizontalIndent = SECTION_INDENT;
	            lsm_dpm_composite.setLayoutData(data);
	            /*
	             * Group title.
	             */
	            lsm_dpm_composite.setText(Messages.bind(Messages.RequiredUserInputData_Group_Name_LSM_DPM, null));
	    
	            //container for the radio buttons
	            Composite radioButtons = new Composite(lsm_dpm_composite, SWT.NONE);
	            RowLayout radioRowLayout = new RowLayout(SWT.VERTICAL);
	            radioRowLayout.marginLeft = SECTION_INDENT;
	            radioButtons.setLayout(radioRowLayout);
	
	            final Button lsmButton = new Button(radioButtons, SWT.RADIO);
	            lsmButton.setText(Messages.bind(Messages.RequiredUserInputData_RadioButton_LSM, null));
	            // LSM starts selected to agree with m_dpm's initial value of false.
	            lsmButton.setSelection(true);
	            lsmButton.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						m_dpm = false;
					}
				});
	            lsmButton.setEnabled(m_dpmEnable);
	            
	            final Button dpmButton = new Button(radioButtons, SWT.RADIO);
	            dpmButton.setText(Messages.bind(Messages.RequiredUserInputData_RadioButton_DPM, null));
	            dpmButton.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						m_dpm = true;
					}
				});
	            dpmButton.setEnabled(m_dpmEnable);
	            
            
	            lsm_dpm_composite.setEnabled(m_dpmEnable);

	            new Label(mainComp, SWT.HORIZONTAL | SWT.SEPARATOR).setLayoutData(new GridData(SWT.FILL, SWT.NONE,
	                    true,false));
	        }
	            

	            return mainComp;
	    }


		public boolean getDPM() {
			return m_dpm;
		}

		public String getProc() {
			return m_proc;
		}
		
		public boolean getSaveConfig() {
			return m_saveConfig;
		}


	}

	public String getValue(ITable table, ICWTarget target) {
		this.table = table;
		ProjPrefData config =  s_SavedData.get(target.getProject()); 
		String isValid = Boolean.TRUE.toString();
		
		if (config == null) {	
		// Display.getCurrent() is null off the SWT UI thread, so getValue must be called on that
		// thread.
		Shell shell = Display.getCurrent().getActiveShell();
        RequiredUserDataDialog dlg = new RequiredUserDataDialog(shell);
        
        // create() builds the shell and the title area, which must exist before the window title,
        // the title and the message can be set.
        dlg.create();
        dlg.getShell().setText(Messages.bind(Messages.RequiredUserInputData_WindowTitle, null));
        dlg.setTitle(Messages.bind(Messages.RequiredUserInputData_Dlg_Msg_Title, null));
        dlg.setMessage(Messages.bind(Messages.RequiredUserInputData_Dlg_Label_About, null));


        // These are the constructor's values, read before open(). They are what gets written to
        // the table if the dialog is cancelled.
        config = new ProjPrefData(dlg.getProc(), dlg.getDPM());
        
        // open() blocks until the dialog closes and returns OK when OK was pressed.
        if (dlg.open() == Window.OK) {
			config = new ProjPrefData(dlg.getProc(), dlg.getDPM());
        	// An entry is cached only when the dialog's save flag is set.
        	if (dlg.getSaveConfig()) {
        		s_SavedData.put(target.getProject(), config);
        	}
			isValid = Boolean.TRUE.toString();
        }
        else {
        	isValid = Boolean.FALSE.toString();
        }
        }
        
        // store the selection in the variable table
        if (config != null) {
	        // The mode is written as "true" for DPM and "false" for LSM.
	        setVariable(PROC_VALUE, config.procName);
	        setVariable(MODE_VALUE, Boolean.toString(config.dpm));
        }
        
		
		return isValid;
	}
	
	private String getVariable(String name) {
		String value = table.getValue(name);
		// An absent variable reads as an empty string, so callers never get null.
		return value == null ? "" : value;
	}
	
	private void setVariable(String name, String value) {
		table.setGlobalValue(name, value);
	}


}
