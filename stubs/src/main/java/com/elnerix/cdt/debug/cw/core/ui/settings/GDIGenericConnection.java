// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves: the
// settings of a generic GDI connection, its GDI library and config file, kept in the launch
// attributes "Library" and "ConfigFile" under the launch's physical connection prefix.
package com.elnerix.cdt.debug.cw.core.ui.settings;

import com.elnerix.cdt.debug.cw.CWExceptionLogger;
import com.elnerix.cdt.debug.cw.core.settings.GDIConnectionData;
import com.elnerix.cdt.debug.cw.core.ui.publicintf.ISettingsListener;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class GDIGenericConnection extends Composite
{
    private final Text fLibrary;
    private final Text fConfigFile;

    public GDIGenericConnection(ISettingsListener listener, Composite parent, int swtStyle)
    {
        super(parent, swtStyle);
        setLayout(new GridLayout(2, false));
        fLibrary = field("GDI library:", listener);
        fConfigFile = field("Config file:", listener);
    }

    private Text field(String label, ISettingsListener listener)
    {
        new Label(this, SWT.NONE).setText(label);
        Text text = new Text(this, SWT.BORDER);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        text.addModifyListener(listener.getModifyListener());
        return text;
    }

    public void loadSettings(ILaunchConfiguration configuration)
    {
        try
        {
            String prefix = configuration.getAttribute(GDIConnectionData.PhysicalConnectionAttributeBase, "");
            fLibrary.setText(configuration.getAttribute(prefix + "Library", ""));
            fConfigFile.setText(configuration.getAttribute(prefix + "ConfigFile", ""));
        }
        catch (CoreException e)
        {
            CWExceptionLogger.log(e);
        }
    }

    public void saveSettings(ILaunchConfigurationWorkingCopy configuration) throws PrefException
    {
        try
        {
            String prefix = configuration.getAttribute(GDIConnectionData.PhysicalConnectionAttributeBase, "");
            configuration.setAttribute(prefix + "Library", fLibrary.getText());
            configuration.setAttribute(prefix + "ConfigFile", fConfigFile.getText());
        }
        catch (CoreException e)
        {
            throw new PrefException("The GDI settings could not be saved", e);
        }
    }
}
