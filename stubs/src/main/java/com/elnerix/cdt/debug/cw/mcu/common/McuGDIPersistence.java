// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves:
// keeps the GDI data of MCU connections in launch configurations.
package com.elnerix.cdt.debug.cw.mcu.common;

import com.elnerix.cdt.debug.cw.CWExceptionLogger;
import com.elnerix.cdt.debug.cw.mcu.common.publicintf.ICWGdiInitializationData;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.IValueVariable;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.osgi.framework.Bundle;

public class McuGDIPersistence
{
    /** The string variable that names the folder of the protocol plug-in's GDI libraries. */
    public static final String GDI_PATH_VARIABLE = "CW_GDI_PATH";

    /** Saves the connection's GDI library, config file, open arguments and protocol plug-in under the prefix. */
    public static void SaveGDIData(ILaunchConfigurationWorkingCopy lc, String prefix, ICWGdiInitializationData data,
            String protocolPluginName)
    {
        lc.setAttribute(prefix + "Library", data.GetGdiLibrary());
        lc.setAttribute(prefix + "ConfigFile", data.GetConfigFile());
        lc.setAttribute(prefix + "OpenArgs", String.join(" ", data.GetGdiOpenCmdLineArgs()));
        lc.setAttribute(prefix + "ProtocolPlugin", protocolPluginName);
    }

    /** Points GDI_PATH_VARIABLE at the protocol plug-in's folder; nothing when the plug-in is absent. */
    public static void SetCwGDIPathVariable(String protocolPluginName)
    {
        Bundle bundle = Platform.getBundle(protocolPluginName);
        if (bundle == null)
            return;
        try
        {
            String path = FileLocator.toFileURL(bundle.getEntry("/")).getPath();
            IStringVariableManager manager = VariablesPlugin.getDefault().getStringVariableManager();
            IValueVariable variable = manager.getValueVariable(GDI_PATH_VARIABLE);
            if (variable == null)
            {
                variable = manager.newValueVariable(GDI_PATH_VARIABLE, "GDI libraries of the protocol plug-in");
                manager.addVariables(new IValueVariable[] { variable });
            }
            variable.setValue(path);
        }
        catch (IOException | CoreException e)
        {
            CWExceptionLogger.log(e);
        }
    }
}
