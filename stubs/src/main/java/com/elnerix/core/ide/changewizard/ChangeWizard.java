// Stand-in for the maker's core IDE (com.elnerix.core.ide), which no registry serves: the wizard
// that changes a project made by a new-project wizard to other settings (such as its language).
// Its pages are the IDE's; Finish (performFinish) reads the project's include paths, then adds
// the template files that the selections for the new settings pick.
package com.elnerix.core.ide.changewizard;

import com.elnerix.core.ide.wizard.ui.WizardUI;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class ChangeWizard
{
    /** A template file: its source, its path in the project, and the selection that picks it (null: any). */
    public static class ProjectFiles
    {
        public final String srcPath;
        public final String destPath;
        public final String selectionId;

        public ProjectFiles(String srcPath, String destPath, String selectionId)
        {
            this.srcPath = srcPath;
            this.destPath = destPath;
            this.selectionId = selectionId;
        }
    }

    protected IProject origProj;
    /** The chosen language: 0 C, 1 C++, 2 assembly. */
    protected int language;
    protected WizardUI wizardUI = new WizardUI(Collections.emptyMap());
    protected Vector<ProjectFiles> files = new Vector<>();

    private final Map<String, List<String>> origIncludePaths = new LinkedHashMap<>();

    public void init(IProject project, int language, Collection<ProjectFiles> templateFiles)
    {
        this.origProj = project;
        this.language = language;
        files.addAll(templateFiles);
    }

    public boolean performFinish()
    {
        retrieveOrigIncludePaths(new Vector<String>());
        findUserFiles();
        return true;
    }

    /** Adds to the project the template files that the selections pick, as checkSpecialFiles leaves them. */
    public void findUserFiles()
    {
        Vector<ProjectFiles> selected = new Vector<>();
        for (ProjectFiles pf : files)
        {
            if (pf.selectionId == null || wizardUI.isSelected(pf.selectionId))
                selected.add(pf);
        }
        for (ProjectFiles pf : checkSpecialFiles(selected))
            addToProject(pf);
    }

    protected Vector<ProjectFiles> checkSpecialFiles(Vector<ProjectFiles> selectedFiles)
    {
        return selectedFiles;
    }

    /** Reads the include paths that the project's tools hold in the options of these ids. */
    protected void retrieveOrigIncludePaths(Vector<String> includePathIds)
    {
        IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(origProj);
        for (String id : includePathIds)
        {
            List<String> paths = new ArrayList<>();
            for (IConfiguration config : info == null ? new IConfiguration[0] : info.getManagedProject().getConfigurations())
            {
                for (ITool tool : config.getTools())
                {
                    IOption option = tool.getOptionBySuperClassId(id);
                    try
                    {
                        if (option != null)
                            paths.addAll(Arrays.asList(option.getStringListValue()));
                    }
                    catch (BuildException e)
                    {
                        // not a list option: no paths
                    }
                }
            }
            origIncludePaths.put(id, paths);
        }
    }

    public Map<String, List<String>> getOrigIncludePaths()
    {
        return origIncludePaths;
    }

    public WizardUI getWizardUI()
    {
        return wizardUI;
    }

    private void addToProject(ProjectFiles pf)
    {
        IFile file = origProj.getFile(pf.destPath);
        if (file.exists())
            return;
        try (InputStream in = new FileInputStream(pf.srcPath))
        {
            createFolders(file.getParent());
            file.create(in, true, null);
        }
        catch (CoreException | IOException e)
        {
            throw new IllegalStateException("The template file " + pf.srcPath + " can't be added", e);
        }
    }

    private static void createFolders(IContainer container) throws CoreException
    {
        if (container instanceof IFolder && !container.exists())
        {
            createFolders(container.getParent());
            ((IFolder) container).create(true, true, null);
        }
    }
}
