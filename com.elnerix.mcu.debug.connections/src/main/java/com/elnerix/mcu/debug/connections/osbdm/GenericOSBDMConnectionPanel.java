package com.elnerix.mcu.debug.connections.osbdm;

import com.elnerix.cdt.debug.cw.CWExceptionLogger;
import com.elnerix.cdt.debug.cw.core.settings.GDIConnectionData;
import com.elnerix.cdt.debug.cw.core.ui.publicintf.AbstractPhysicalConnectionPanel;
import com.elnerix.cdt.debug.cw.core.ui.publicintf.ISettingsListener;
import com.elnerix.cdt.debug.cw.core.ui.settings.PrefException;
import com.elnerix.cdt.debug.cw.mcu.common.publicintf.ICWGdiInitializationData;
import com.elnerix.mcu.debug.connections.common.MCUConnectionSupport;
import com.elnerix.mcu.debug.connections.common.PropertyProvider;
import com.elnerix.mcu.debug.connections.plugin.Activator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The settings panel of an OSBDM connection of one family (cfvx, cfv1, hcs08 or rs08). Its GDI
 * library is the one last saved for the connection, at first the one mapped to the connection type.
 * Settings are kept under the launch's physical connection prefix.
 */
public class GenericOSBDMConnectionPanel extends AbstractPhysicalConnectionPanel implements ICWGdiInitializationData
{
    /** The connection type id of each family, under "<family>.id". */
    public static final PropertyProvider fOSBDMProperties =
        new PropertyProvider(Activator.getPluginId(), "config/osbdm.properties");

    private final String fConnectionTypeId;
    private final String fFamily;
    private final Text fLibrary;

    public GenericOSBDMConnectionPanel(ISettingsListener listener, Composite parent, int swtStyle,
        String connectionTypeId, String family)
    {
        super(listener, parent, swtStyle, connectionTypeId);
        fConnectionTypeId = connectionTypeId;
        fFamily = family;

        setLayout(new GridLayout(2, false));
        new Label(this, SWT.NONE).setText("OSBDM " + family + " GDI library:");
        fLibrary = new Text(this, SWT.BORDER);
        fLibrary.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        fLibrary.setText(MCUConnectionSupport.getMappedLib(connectionTypeId));
        fLibrary.addModifyListener(listener.getModifyListener());
    }

    @Override
    public void loadSettings(ILaunchConfiguration configuration)
    {
        try
        {
            String prefix = configuration.getAttribute(GDIConnectionData.PhysicalConnectionAttributeBase, "");
            fLibrary.setText(configuration.getAttribute(prefix + "Library",
                MCUConnectionSupport.getMappedLib(fConnectionTypeId)));
        }
        catch (CoreException e)
        {
            CWExceptionLogger.log(e);
        }
    }

    /**
     * Saves the family; the GDI data (library included) is saved by the connection type.
     */
    @Override
    public void saveSettings(ILaunchConfigurationWorkingCopy configuration) throws PrefException
    {
        try
        {
            String prefix = configuration.getAttribute(GDIConnectionData.PhysicalConnectionAttributeBase, "");
            configuration.setAttribute(prefix + "Family", fFamily);
        }
        catch (CoreException e)
        {
            throw new PrefException("The OSBDM settings could not be saved", e);
        }
    }

    public String GetGdiLibrary()
    {
        return fLibrary.getText();
    }

    public String GetConfigFile()
    {
        // OSBDM libraries take no config file
        return "";
    }

    public String[] GetGdiOpenCmdLineArgs()
    {
        String argv[] = {fFamily};
        return argv;
    }
}
