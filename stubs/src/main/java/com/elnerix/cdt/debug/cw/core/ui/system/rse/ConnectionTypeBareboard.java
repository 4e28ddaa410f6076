// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves: the
// base of bareboard connection types on RSE's connection settings. RSE calls initialize when the
// settings page opens, then the public methods; the base keeps the property controls that
// subclasses add in their property sets.
package com.elnerix.cdt.debug.cw.core.ui.system.rse;

import com.elnerix.cdt.debug.cw.core.system.model.ConnectionTypeConfigurationExtension;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.rse.core.model.IPropertySetContainer;
import org.eclipse.rse.ui.SystemConnectionForm;

public class ConnectionTypeBareboard
{
    /** The launch configuration type of bareboard debug sessions. */
    public static final String LAUNCH_TYPE = "com.elnerix.cdt.launch.cw.download";

    private ConnectionTypeConfigurationExtension config;
    private final List<PropertyControl> controls = new ArrayList<>();

    public void initialize(SystemConnectionForm form, ConnectionTypeConfigurationExtension config)
    {
        init(form, config);
    }

    protected void init(SystemConnectionForm form, ConnectionTypeConfigurationExtension config)
    {
        this.config = config;
    }

    public ConnectionTypeConfigurationExtension getConfig()
    {
        return config;
    }

    protected void add(PropertyControl control)
    {
        controls.add(control);
    }

    public void dispose()
    {
        for (PropertyControl control : controls)
            control.dispose();
    }

    /** Shows the values kept in the container. */
    public void doInitializeFields(IPropertySetContainer psc)
    {
        for (PropertyControl control : controls)
            control.load(psc);
    }

    /** Keeps the shown values in the container; true when any changed. */
    public boolean performFinish(IPropertySetContainer psc)
    {
        boolean changed = false;
        for (PropertyControl control : controls)
            changed |= control.store(psc);
        return changed;
    }

    /** The base type keeps no launch attributes of its own. */
    public void performApply(IPropertySetContainer psc, ILaunchConfigurationWorkingCopy workingCopy) throws CoreException
    {
    }

    /** Only bareboard launch configurations map back to a connection. */
    public boolean canDoReverseApply(ILaunchConfiguration configuration, ConnectionTypeConfigurationExtension cfgext)
            throws CoreException
    {
        return LAUNCH_TYPE.equals(configuration.getType().getIdentifier());
    }

    /** The base type keeps no launch attributes of its own. */
    public void reverseApply(ILaunchConfiguration configuration, IPropertySetContainer host) throws CoreException
    {
    }
}
