/*
 * Picks the OSBDM panel variant from a connection type id. The id is compared, ignoring case, with
 * ids read from GenericOSBDMConnectionPanel's properties under the keys cfvx.id, cfv1.id, hcs08.id
 * and rs08.id. On a match, the panel is built with the matching family tag.
 */
package com.elnerix.mcu.debug.connections.osbdm;

import com.elnerix.cdt.debug.cw.core.ui.publicintf.AbstractPhysicalConnectionPanel;
import com.elnerix.cdt.debug.cw.core.ui.publicintf.IPhysicalConnectionPanelFactory;
import com.elnerix.cdt.debug.cw.core.ui.publicintf.ISettingsListener;

import org.eclipse.swt.widgets.Composite;

public class OSBDMConnectionPanelFactory implements IPhysicalConnectionPanelFactory
{
	@Override
	public AbstractPhysicalConnectionPanel createComposite(ISettingsListener listener, 
			Composite parent, int swtStyle, String protocolPlugin, String connectionTypeId)
	{
		// Stays null when the id matches none of the four property values, so callers must handle
		// a null panel.
		AbstractPhysicalConnectionPanel result = null;

		// Checks run in the order cfvx, cfv1, hcs08, rs08, and the first match wins;
		// connectionTypeId must not be null, since equalsIgnoreCase is called on it.
		if (connectionTypeId.equalsIgnoreCase(GenericOSBDMConnectionPanel.fOSBDMProperties.getString("cfvx.id")))
		{
			// The tag passed is the same text as the property key prefix, here "cfvx" for
			// "cfvx.id".
			result = new GenericOSBDMConnectionPanel(listener, parent, swtStyle, connectionTypeId, "cfvx");
		}
		else if (connectionTypeId.equalsIgnoreCase(GenericOSBDMConnectionPanel.fOSBDMProperties.getString("cfv1.id")))
		{
			result = new GenericOSBDMConnectionPanel(listener, parent, swtStyle, connectionTypeId, "cfv1");
		}
		else if (connectionTypeId.equalsIgnoreCase(GenericOSBDMConnectionPanel.fOSBDMProperties.getString("hcs08.id")))
		{
			result = new GenericOSBDMConnectionPanel(listener, parent, swtStyle, connectionTypeId, "hcs08");
		}
		else if (connectionTypeId.equalsIgnoreCase(GenericOSBDMConnectionPanel.fOSBDMProperties.getString("rs08.id")))
		{
			result = new GenericOSBDMConnectionPanel(listener, parent, swtStyle, connectionTypeId, "rs08");
		}
		
        return result;
	}
}
