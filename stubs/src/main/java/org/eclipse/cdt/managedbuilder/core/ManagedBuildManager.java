// Stand-in for CDT managed build (org.eclipse.cdt.managedbuilder), which no registry serves:
// the build info of a project is kept in the project, in the plain XML file BUILD_INFO_FILE
// (see BuildModel), read on first use and cached with the project for the session.
package org.eclipse.cdt.managedbuilder.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.cdt.managedbuilder.internal.core.BuildModel;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

public class ManagedBuildManager
{
    public static final String BUILD_INFO_FILE = ".managedbuild";

    private static final QualifiedName BUILD_INFO = new QualifiedName("org.eclipse.cdt.managedbuilder.core", "buildInfo");

    /** The build info of the resource's project, or null when the project has none. */
    public static IManagedBuildInfo getBuildInfo(IResource resource)
    {
        IProject project = resource.getProject();
        try
        {
            Object info = project.getSessionProperty(BUILD_INFO);
            if (info == null)
            {
                IFile file = project.getFile(BUILD_INFO_FILE);
                if (!file.exists())
                    return null;
                try (InputStream in = file.getContents())
                {
                    info = BuildModel.read(in);
                }
                project.setSessionProperty(BUILD_INFO, info);
            }
            return (IManagedBuildInfo) info;
        }
        catch (CoreException | IOException e)
        {
            return null;
        }
    }

    /** Writes the project's build info back to its file; false when there is none to write. */
    public static boolean saveBuildInfo(IProject project, boolean force)
    {
        BuildModel info = (BuildModel) getBuildInfo(project);
        if (info == null)
            return false;
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            info.write(out);
            project.getFile(BUILD_INFO_FILE).setContents(new ByteArrayInputStream(out.toByteArray()), force, false, null);
            return true;
        }
        catch (CoreException | IOException e)
        {
            return false;
        }
    }
}
