package com.elnerix.mcu.mqxprojectwizard1;

import com.elnerix.core.ide.newprojectwizard.IContributor;
import com.elnerix.core.ide.newprojectwizard.VariablesGroup;
import com.elnerix.core.ide.newprojectwizard.VariablesScope;
import com.elnerix.core.ide.newprojectwizard.WizardInfo;
import com.elnerix.core.ide.wizard.ui.WizardUI;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IPathVariableManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Post-creation hook. It sets the MQX_ROOT_DIR path variable, patches the TTF files, and copies
 * the example sources into "Sources".
 */
public class MqxContributor extends WizardInfo.Contributor implements IContributor
{
	
	private static final String MQX_PATH_VARNAME = "MQX_ROOT_DIR"; //name of variable for MQX path
	private static final String MQX_VERSION_ELEMENT = "mqxversion";
	private static final String TTF_FILENAMES_VARNAME = "TtfFileNames";
	private static final String TTF_TARGETTASK_NODENAME = "TargetTask";
	private static final String TTF_TASKNAME_ELEMENT = "TaskName";
	private static final String TTF_TASKPROJNAME_ELEMENT = "TaskProjectName";
	private static final String MQX_PROJECT_VARNAME = "MQX_PROJECT_NAME";
	

	public static final String MQX_REGPATH_VARNAME = "MqxInstallRegPath";
	protected String lastReadMQXRegPath = "";
	protected String lastReadMQXRegPathValue = "";
	
	private static final String MQX_EXAMPLES_DIR_VARNAME = "MQX_ExampleSourceFolders"; //name of variable containing example source component folders
	private static final String MQX_EXAMPLES_FILES_VARNAME = "MQX_ExampleSourceFiles"; //name of variable containing example source file names
	private static final String MQX_EXAMPLES_EXCLUSIONS_VARNAME = "MQX_ExampleExcludedNames"; //name of exclusion variable
	
	//default MQX path to be used, if version and path is not installed on the machine
	public static final String DEFAULT_MQX_PATH = "C:\\Program Files\\Elnerix\\Elnerix MQX 3.8";

	protected String lastReadMQXPath;
	
	//last read MQX version, for caching
	protected String lastReadMQXVersion = "";
	
	
	@Override
	public void projectWasCreated(IProject project, WizardUI wizUI, WizardInfo wizInfo)
	{
		VariablesGroup vg = wizInfo.getVariables();
		HashMap<String,String> vars = new HashMap<String,String>();
		
		vg.getActiveVariableValues(wizUI, vars);
		
		String mqxRegPath = "";
		String mqxpath = null;
		if (vars.containsKey(MQX_REGPATH_VARNAME))
		{
			mqxRegPath = vars.get(MQX_REGPATH_VARNAME);
			
			mqxpath = getMqxPathFromRegistry(mqxRegPath);
		}
		
		// The registry path was missing or could not be resolved. The user is told, and the
		// default path is used so the project is still created.
		if (mqxpath == null)
		{
			MessageDialog.openError(null, "MQX Project Wizard", "Selected board requires MQX version which is not installed.\nRequired version: " + mqxRegPath + 
								"\nThe project will be created with default MQX path, but it will not build."+
								"\nPlease visit MQX web page to obtain the appropriate MQX version for this board.");
			mqxpath = DEFAULT_MQX_PATH;
		}
		
		//set default path to mqx
		IPathVariableManager manager = project.getPathVariableManager();
		Path p = new Path(mqxpath);
		try
		{

			//look for TtfFileNames element
			String ttfname = "TtfFileNames missing in wizard configuration";
			// Both variables are required. TtfFileNames is split on ':' and empty entries are
			// skipped. For example, "a.ttf::b.ttf" with project name "demo" patches demo_a.ttf and
			// demo_b.ttf at the project root.
			if (vars.containsKey(TTF_FILENAMES_VARNAME) && vars.containsKey(MQX_PROJECT_VARNAME))
			{
				String tmp = vars.get(TTF_FILENAMES_VARNAME);
				//split this tmp string into multiple ttf file names
				String[] ttfNames = tmp.split(":");
			
				//find out the actual name of the project - we should try to resolve possible variable names here
				
				//get reference to the current query, in order to be able to get values from this wizard 
				String projName = vars.get(MQX_PROJECT_VARNAME);
				
				// The project-name value may hold variable references. It is evaluated inside the
				// wizard's variable scope before use.
				VariablesScope scope = new VariablesScope(wizUI);
				scope.enterNestedScope(vg);
				projName = scope.evaluateString(projName);
				scope.leaveNestedScope();
				
				for (int i = 0; i < ttfNames.length; i++)
				{
					if (ttfNames[i].length() == 0)
						continue;
					
					//search through newly created project files and find the ttf file
					ttfname =  projName + "_" + ttfNames[i];
					IFile f = project.getFile(ttfname);
					if (f != null)
					{
						//we've got a file
						IPath path = f.getLocation();
						ttfname = path.toOSString();
						
						//now we need to edit this file with the name of the target
						updateTtfFile(ttfname, project.getName());	
					}
				}
			}
			
			// If a CoreException is thrown here, saving the build info is skipped as well.
			manager.setValue(MQX_PATH_VARNAME, p);
			
			//save project information
			ManagedBuildManager.saveBuildInfo(project, true);
		}
		catch(CoreException e)
		{
			e.printStackTrace();
		}

		//query to find out what we need to copy
		String[] excludedNames = new String[0];
		
		if (vars.containsKey(MQX_EXAMPLES_EXCLUSIONS_VARNAME))
		{
			String text = vars.get(MQX_EXAMPLES_EXCLUSIONS_VARNAME);
			// Exclusions are separated by ';' and matched as substrings of the lowercased full
			// source path. An entry with uppercase letters therefore never matches.
			excludedNames = text.split(";");
		}
		
		
		if (vars.containsKey(MQX_EXAMPLES_DIR_VARNAME))
		{
			String text = vars.get(MQX_EXAMPLES_DIR_VARNAME);
			
			String[] dirNames = text.split(";");
			
			//iterate over source directory paths
			for (int i = 0; i < dirNames.length; i++)
			{
				if (dirNames[i].length() == 0)
					continue;
				
				//need to resolve path variables first
				Path dir = new Path(dirNames[i]);
				// MQX_ROOT_DIR was set above, so entries built on that variable resolve to the
				// chosen install path.
				IPath dirPath = manager.resolvePath(dir);
				ProcessDirectory(dirPath.toOSString(),"Sources", project, excludedNames);
			}
		}


		//copy demo source files and remove non-interesting stuff
		if (vars.containsKey(MQX_EXAMPLES_FILES_VARNAME))
		{
			String varsValues = vars.get(MQX_EXAMPLES_FILES_VARNAME);
			
			String[] fileNames = varsValues.split(";");

			//iterate over source filenames
			for (int i = 0; i < fileNames.length; i++)
			{
				if (fileNames[i].length() == 0)
					continue;
				
				//need to resolve path variable
				Path fileDir = new Path(fileNames[i]);
				IPath filePath = manager.resolvePath(fileDir);
				
				
				ProcessFile(filePath.toOSString(), "Sources", project, excludedNames);
			}
		}
	}
	

	protected String getMqxPathFromRegistry(String mqxRegPath) 
	{
		String path;
		
		if (lastReadMQXRegPathValue == null)
			lastReadMQXRegPathValue = "";
		
		// The cache is used only when the stored value is longer than one character and the
		// registry path matches. A failed lookup is not stored, so it is retried on every call.
		if (!(lastReadMQXRegPathValue.length() > 1 && mqxRegPath.equals(lastReadMQXRegPath)))
		{
			path = RegistryReader.getMqxPathFromRegPath(mqxRegPath);
			
			if (path != null)
			{
				lastReadMQXRegPath = mqxRegPath;
				lastReadMQXRegPathValue = path;
			}
		}
		else
		{
			path = lastReadMQXRegPathValue;
		}
		
		return path;
	}

	/**
	 * The file is copied flat into destPath under its own name. A missing source or an existing
	 * target is reported in a dialog and skipped.
	 */
	private void ProcessFile(String sourceFile, String destPath, IProject project, String[] excludedNames)
	{
		if (IsExcludedPath(sourceFile,excludedNames))
			return;
		
		File file = new File(sourceFile);
		
		FileInputStream fis = null;
		try 
		{
			fis = new FileInputStream(file);
		} 
		catch (FileNotFoundException e1) 
		{
			e1.printStackTrace();
			MessageDialog.openError(null, "MQX wizard error", e1.getMessage());
		}
		String fileName = file.getName(); 
		
		
		IFile f = project.getFile(destPath + "/" + fileName);
		try 
		{
			if (fis != null)
				f.create(fis, false, null);
		} 
		catch (CoreException e) 
		{
			e.printStackTrace();
			MessageDialog.openError(null, "MQX Wizard error", e.getMessage());
		}
		
		
		
	}

	/**
	 * Recursively process the directories 
	 * @param sourceDir source directory
	 * @param destPath destination path in created project
	 * @param project project reference
	 * @param excludedNames path parts that are not copied
	 */
	private void ProcessDirectory(String sourceDir, String destPath, IProject project, String[] excludedNames) 
	{
		if (IsExcludedPath(sourceDir,excludedNames))
			return;
		
		
		//create folder under destpath
		IFolder fd = project.getFolder(destPath);
		try 
		{
			if (!fd.exists())
				fd.create(false, false, null);
		} 
		catch (CoreException e) 
		{
			e.printStackTrace();
			MessageDialog.openError(null, "MQX Wizard error", e.getMessage());
		}
		
		File folder = new File(sourceDir);
		File[] listOfFiles = folder.listFiles(); 

		if (listOfFiles != null)
		{
			for (File f: listOfFiles)
			{
				if (f.isFile())
				{
					//we need to create an IFile in destPath
					ProcessFile(f.getAbsolutePath(),destPath,project, excludedNames);
				}
				else
				{
					//process this directory
					ProcessDirectory(f.getAbsolutePath(), destPath + "/" + f.getName() , project, excludedNames);
				}
			}
		}
	}
	
	private boolean IsExcludedPath(String path, String[] excludedNames) 
	{
		//convert path to lowercase
		String allLower = path.toLowerCase();
		
		//look if it contains any of the keywords of excluded names; empty entries exclude nothing
		for (String exclusion : excludedNames)
		{
			if (exclusion.length() > 0 && allLower.contains(exclusion))
				return true;
		}
		
		return false;
	}

	private String getMqxPath(String mqxVersion)
	{
		//query windows registry for MQX version in order to find out the correct path
		//get the registry entry for the given MQX version in order to find the installation path
		String path;
		
		
		// This is a per-version cache. A new version always queries the registry, and the result
		// is stored even when it is null.
		if (mqxVersion.equals(lastReadMQXVersion) && lastReadMQXPath.length() > 1)
		{
			return lastReadMQXPath;
		}
		
		//now get the MQX path from registry - cached per version
		path = RegistryReader.getMqxInstallPath(mqxVersion);
		
		lastReadMQXPath = path;
		lastReadMQXVersion = mqxVersion;
		
		return path;
	}
	
	/*
	 * Update the TTF script, so it will contain the real project name (it will replace the MQX_PROJECT_NAME placeholder in the task name)
	 */
	protected void updateTtfFile(String ttfFilePath, String projectName)
	{
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder;
		try 
		{
			//do not resolve external entities
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docFactory.setExpandEntityReferences(false);
			docBuilder = docFactory.newDocumentBuilder();
		} 
		catch (ParserConfigurationException e1) 
		{
			e1.printStackTrace();
			return;
		}
		
		Document doc;
		try 
		{
			doc = docBuilder.parse(ttfFilePath);
		} 
		catch (SAXException e) 
		{
			e.printStackTrace();
			return;
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return;
		}
		
		
		
		boolean changed = false;
		
		Node firstChild = doc.getFirstChild();
		NodeList children = firstChild.getChildNodes();
		
		//iterate over child nodes
		for (int i = 0; i < children.getLength(); i++)
		{
			Node n = children.item(i);
			if ("Element".equals(n.getNodeName()))
			{
				NodeList elementChildren = n.getChildNodes();
				
				for (int j = 0; j < elementChildren.getLength(); j++)
				{
					Node node = elementChildren.item(j);
					if (TTF_TARGETTASK_NODENAME.equals(node.getNodeName()))
					{
						//we've got a node we are interested in. Now get the attributes of that node
						NamedNodeMap attribs = node.getAttributes();
						
						//write a new attribute
						Attr projectNameAttr = doc.createAttribute(TTF_TASKPROJNAME_ELEMENT);
						projectNameAttr.setValue(projectName);
						attribs.setNamedItem(projectNameAttr);
						
						String value = attribs.getNamedItem(TTF_TASKNAME_ELEMENT).getNodeValue();
						value = value.replace(MQX_PROJECT_VARNAME, projectName);
						
						Attr taskNameAttr = doc.createAttribute(TTF_TASKNAME_ELEMENT);
						taskNameAttr.setValue(value);
						attribs.setNamedItem(taskNameAttr);
						
						
						changed = true;
						break;
					}
				}
				
				break;
			}
		}
		
		
		//any changes? If yes, write to the file
		if (changed)
		{
			Transformer transformer;
			try 
			{
				transformer = TransformerFactory.newInstance().newTransformer();
			} 
			catch (TransformerConfigurationException e) 
			{
				e.printStackTrace();
				return;
			} 
			catch (TransformerFactoryConfigurationError e) 
			{
				e.printStackTrace();
				return;
			}
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.STANDALONE, "no");
			
			
			StreamResult result = new StreamResult(new StringWriter());
			DOMSource source = new DOMSource(doc);
			
			try 
			{
				transformer.transform(source, result);
			} 
			catch (TransformerException e) 
			{
				e.printStackTrace();
				return;
			}
			
			String xmlString = result.getWriter().toString();
			
			//save to file
			try 
			{
				File f = new File(ttfFilePath);
				f.delete();
				BufferedWriter out = new BufferedWriter(new FileWriter(ttfFilePath));
				out.write(xmlString);
				
				out.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				return;
			}
			
		}
		
	}
}
