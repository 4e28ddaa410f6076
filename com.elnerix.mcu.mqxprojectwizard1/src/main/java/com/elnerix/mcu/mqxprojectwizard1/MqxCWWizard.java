package com.elnerix.mcu.mqxprojectwizard1;

import com.elnerix.core.ide.newprojectwizard.CWWizard;
import com.elnerix.core.ide.newprojectwizard.VariablesGroup;
import com.elnerix.core.ide.wizard.ui.Page;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.INewWizard;

/**
 * Wizard that hides examples whose display condition is false and reports whether the selected
 * board's install path exists. Both tree listeners are attached once per run, and a successful
 * performFinish clears the flags and caches.
 */
public class MqxCWWizard extends CWWizard implements INewWizard, IExecutableExtension
{	
	protected boolean listenerAdded = false;
	protected boolean boardListenerAdded = false;
	Tree boardsTree = null;

	protected String lastRegPath = "";
	protected boolean lastMQXInstalledResult = false;
	private static final String STR_MQX_INSTALLED_OK = "MQX installed OK";

	
	/**
	 * Holds what is needed to rebuild a disposed example item: its text, its data and its parent.
	 * Its own children and its position among siblings are not kept.
	 */
	protected class SavedItem
	{
		public String name;
		public Object data;
		public TreeItem parent;
	}
	
	ArrayList<SavedItem>savedItems = new ArrayList<SavedItem>();
	boolean hasSavedItems = false;
	Tree examplesTree = null;
	
	public class ExamplesTreeListener implements TreeListener 
	{
		public void treeCollapsed(TreeEvent arg0) {}

		/**
		 * Children whose condition evaluates to false are disposed and remembered. Expanding again
		 * only finds the items still present, so nothing is saved twice.
		 */
		public void treeExpanded(TreeEvent e) 
		{
			TreeItem ti = (TreeItem)e.item;
			TreeItem[] children = ti.getItems();
			for (TreeItem child: children)
			{
				if (itemIsDisabled(child))
				{
					SavedItem itm = new SavedItem();
					itm.name = child.getText();
					itm.parent = ti;
					itm.data = child.getData();
					
					savedItems.add(itm);
					hasSavedItems = true;
					
					child.dispose();
				}
			}
		}

		private boolean itemIsDisabled(TreeItem item) 
		{
			String condition = getConditionID(item.getText());
			boolean isEnabled = wizardUI.evaluateConditionID(condition);
			return !isEnabled;
		}
		
		/**
		 * Spaces become dots and the whole ID is lowercased. For example, "Hello World" gives
		 * "mcu.mqxprojectwizard1.condition.examples.display.hello.world".
		 */
		private String getConditionID(String text) 
		{
			String baseID = "mcu.mqxprojectwizard1.condition.examples.display.";
			String help = text.replace(' ', '.');
			help = baseID + help;
			help = help.toLowerCase();
			return help;
		}
	}

	@Override
	public void addPages()
	{
		super.addPages();
		
	}



	@Override
	public IWizardPage getNextPage(IWizardPage page) 
	{
		IWizardPage pg = super.getNextPage(page);
		
		//remove examples by evaluating conditions
		IWizardPage examplePage = this.getPage("mcu.mqxprojectwizard1.page.selectexample");
		IWizardPage boardsPage = this.getPage("mcu.mqxprojectwizard1.page.devices");
		
		// Moving from the boards page to the examples page may mean a different board. Removed
		// items are put back and every node is collapsed, so the next expand evaluates the
		// conditions again.
		if (page == boardsPage && pg == examplePage && listenerAdded)
		{
			restoreTreeContent(); //restore previous removed content, if needed
			
			//collapse all of the added items
			if (examplesTree != null)
			{
				for (TreeItem itm : examplesTree.getItems())
					{
						for (TreeItem subitm : itm.getItems())
							subitm.setExpanded(false);
						
						itm.setExpanded(false);
					}
				
			}
						
		}
					
		if (pg == examplePage)
		{
			//try to get the tree
			Control c = pg.getControl();
			if (c != null)
			{
				Composite comp = (Composite)c;
				Control[] children = comp.getChildren();
				// A page control that wraps a single composite is searched one level deeper. The
				// tree must be a direct child of that level.
				if (children.length == 1)
				{
					comp = (Composite)children[0];
				}
				
				//search through children - hopefully the tree is there!!
				children = comp.getChildren();
				for (Control ctrl : children)
				{
					Class cls = ctrl.getClass();
					try 
					{
						// This is an exact class match, so a subclass of Tree is not picked up.
						if (cls == Class.forName("org.eclipse.swt.widgets.Tree"))
						{
							//the only tree in this page
							examplesTree = (Tree)ctrl;
							addTreeListener(examplesTree);
						}
					} 
					catch (ClassNotFoundException e) 
					{
						e.printStackTrace();
					}
				}
			}
		}//end examples page
		
		
		if (pg == boardsPage)
		{
			//try to get the tree
			Control c = pg.getControl();
			if (c != null)
			{
				Composite comp = (Composite)c;
				Control[] children = comp.getChildren();
				if (children.length == 1)
				{
					comp = (Composite)children[0];
				}
				
				//search through children - hopefully the tree is there!!
				children = comp.getChildren();
				for (Control ctrl : children)
				{
					Class cls = ctrl.getClass();
					try 
					{
						if (cls == Class.forName("org.eclipse.swt.widgets.Tree"))
						{
							//the only tree in this page
							boardsTree = (Tree)ctrl;
							
							if (boardsTree != null)
							{
								addBoardsTreeListener(boardsTree);
							}
						}
					} 
					catch (ClassNotFoundException e) 
					{
						e.printStackTrace();
					}
				}
				
				return pg;
				
			}//end if c != null
		}//end boards page
		
		return pg;
	}
	
	/*
	 * Check if MQX for the selected board is installed.
	 * The result is cached for the last registry path.
	 */
	
	private boolean checkBoardSupported() 
	{
		VariablesGroup vg = wizardInfo.getVariables();
		HashMap<String,String> vars = new HashMap<String,String>();
		vg.getActiveVariableValues(wizardUI, vars);
		
		String regpath = "";
		// A missing or empty registry path gives false and leaves the cache untouched. Asking
		// again for the same path returns the stored result without reading the registry.
		if (vars.containsKey(MqxContributor.MQX_REGPATH_VARNAME))
		{
			regpath = vars.get(MqxContributor.MQX_REGPATH_VARNAME);
			if (regpath.length() == 0) return false;
			if (regpath.equals(lastRegPath)) return lastMQXInstalledResult;
			
			String path = RegistryReader.getMqxPathFromRegPath(regpath);
			// The path is recorded before the directory check. A later call for the same path
			// reuses this result even if the directory appears afterwards.
			lastRegPath = regpath;
			
			if (path != null)
			{
				File dir = new File(path);
				if (dir.exists())
				{
					//the path to mqx exists
					lastMQXInstalledResult = true;
				}
				else
				{
					lastMQXInstalledResult = false;
				}
			}
			else
			{
				lastMQXInstalledResult = false;
			}
			
			return lastMQXInstalledResult;
		}
		
		return false;
		
	}

	private void restoreTreeContent() 
	{
		//restore tree content
		if (hasSavedItems && examplesTree != null)
		{
				for (SavedItem itm : savedItems)
			{
				// No style and no index append the item, so restored items end up after the
				// remaining siblings.
				TreeItem add = new TreeItem(itm.parent, SWT.NONE);
				
				add.setText(itm.name);
				add.setData(itm.data);
				itm.parent.setExpanded(false);
			}
			
			hasSavedItems = false;
			savedItems.clear();
		}
		else
		{
			return;
		}
		
	}

	private void addTreeListener(Tree tree)
	{
		// The flag keeps repeated page changes from stacking listeners on the same tree.
		if (listenerAdded) return;
		
		ExamplesTreeListener tl = new ExamplesTreeListener();
		tree.addTreeListener(tl);
		listenerAdded = true;
	}
	
	private void addBoardsTreeListener(Tree boardsTree)
	{
		if (boardListenerAdded) return;
		
		BoardSelectionListener sl = new BoardSelectionListener();
		boardsTree.addSelectionListener(sl);
		boardListenerAdded = true;
	}
	
	public class BoardSelectionListener implements SelectionListener
	{
	
		public void widgetDefaultSelected(SelectionEvent selection) 
		{
			
		}

		public void widgetSelected(SelectionEvent selection)
		{

			String name = null;
			String id = null;
			
			// Only items whose data is a Page.WizardTreeItem with a String name and a String id
			// are treated as boards.
			if (selection.item instanceof TreeItem)
			{
				TreeItem itm = (TreeItem)selection.item;
				
				Object data = itm.getData();
				if (data instanceof Page.WizardTreeItem)
				{
					Page.WizardTreeItem treeItem = (Page.WizardTreeItem)data;
					
					Object oname = Page.WizardTreeItem.query(treeItem,"name");
					if (oname instanceof String) name = (String)oname;
					
					Object oid = Page.WizardTreeItem.query(treeItem, "id");
					if (oid instanceof String) id = (String)oid;
				}
				
				
			}
			
			//we don't want the listener to work when selecting other items than board items (only the hardcoded name Boards is skipped)
			if (name == null || id == null || name.contains("Boards"))
				return;
			
			boolean brdinstalled = checkBoardSupported();
			
			//get the board message component
			Text edit = wizardUI.getEditFieldById("com.elnerix.mcu.mqxprojectwizard1.page.mqxselectboard.boardStatus");
			
			// When the install is found, the status field gets the OK text and is hidden.
			// Otherwise it shows a read-only error.
			if (brdinstalled)
			{
				wizardUI.setEditFieldText("com.elnerix.mcu.mqxprojectwizard1.page.mqxselectboard.boardStatus", MqxCWWizard.STR_MQX_INSTALLED_OK);
				if (edit != null)edit.setVisible(false);
			}
			else
			{
				wizardUI.setEditFieldText("com.elnerix.mcu.mqxprojectwizard1.page.mqxselectboard.boardStatus", "!!! ERROR: MQX is NOT installed for selected board !!!");
				if (edit != null)
				{
					edit.setVisible(true);
					edit.setEditable(false);
					edit.setEnabled(true);
				}
			}
			
		}

	}//end class

	@Override
	public boolean performFinish()
	{
		//get project name from wizard
		wizardUI.setEditFieldText("com.elnerix.mcu.mqxprojectwizard1.page.mqxselectboard.projName", namePage.getProjectName());
		
		if (!super.performFinish())
			return false;
		
		// Once the project is created, listener flags and caches are cleared so a reused wizard
		// instance finds its trees and queries the registry again.
		hasSavedItems = false;
		savedItems.clear();

		listenerAdded = false;
		boardListenerAdded = false;
		
		lastRegPath = "";
		lastMQXInstalledResult = false;
		
		return true;
	}
	
	/**
	 * Replaces the superclass creation step. It stores the result in the superclass field
	 * newProjects or, failing that, newProject. If neither field exists, no project is created.
	 * Access and invocation failures are printed and thrown as a CoreException, so Finish fails.
	 */
	protected void doRun(IProgressMonitor monitor) throws CoreException
	{
		if (monitor == null) monitor = new NullProgressMonitor();

		//we need to duplicate the super class function due to private/protected access problems

		Field f;
		try
		{
			f = CWWizard.class.getDeclaredField("newProjects");
		}
		catch(NoSuchFieldException e)
		{
			try
			{
				f = CWWizard.class.getDeclaredField("newProject");
			}
			catch(NoSuchFieldException ee)
			{
				ee.printStackTrace();
				return;
			}
		}
		
		//method to create the project is looked up on MqxNewProjectCreator
		for (Method m : MqxNewProjectCreator.class.getMethods())
		{
			// getMethods gives no defined order. Only the first method whose name starts with
			// "createProject" is invoked, with the monitor as its only argument.
			if (m.getName().startsWith("createProject"))
			{
				try
				{
					f.set(this, m.invoke(new MqxNewProjectCreator(this,wizardInfo), new Object[]{monitor}));
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
					throw new CoreException(Status.error("The project could not be created", e));
				}
				catch (InvocationTargetException e)
				{
					e.printStackTrace();
					if (e.getCause() instanceof CoreException)
						throw (CoreException)e.getCause();
					throw new CoreException(Status.error("The project could not be created", e.getCause()));
				}
				return;
			}
		}
	}
	

}
