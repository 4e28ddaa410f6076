// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves:
// the class of a physicalConnectionType extension: makes the settings panel of a connection type.
package com.elnerix.cdt.debug.cw.core.ui.publicintf;

import org.eclipse.swt.widgets.Composite;

public interface IPhysicalConnectionPanelFactory
{
    AbstractPhysicalConnectionPanel createComposite(ISettingsListener listener, Composite parent, int swtStyle,
            String protocolPlugin, String connectionTypeId);
}
