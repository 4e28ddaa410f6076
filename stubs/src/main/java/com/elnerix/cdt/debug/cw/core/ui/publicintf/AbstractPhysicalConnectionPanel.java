// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves:
// the settings panel of a physical connection, loaded from and saved to launch configurations.
package com.elnerix.cdt.debug.cw.core.ui.publicintf;

import com.elnerix.cdt.debug.cw.core.ui.settings.PrefException;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractPhysicalConnectionPanel extends Composite
{
    public AbstractPhysicalConnectionPanel(ISettingsListener listener, Composite parent, int swtStyle,
            String connectionTypeId)
    {
        super(parent, swtStyle);
    }

    public abstract void loadSettings(ILaunchConfiguration configuration);

    public abstract void saveSettings(ILaunchConfigurationWorkingCopy configuration) throws PrefException;
}
