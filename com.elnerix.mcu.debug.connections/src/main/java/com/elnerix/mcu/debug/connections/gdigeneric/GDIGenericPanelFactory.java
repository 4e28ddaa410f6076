/*
 * Builds the physical-connection panel for the generic GDI connection type. createComposite
 * returns an inner panel whose one-column grid holds a single GDIGenericConnection child that
 * fills it. loadSettings and saveSettings pass the launch configuration straight to that child.
 * The constructor creates the child before it returns, so the child is always there when settings
 * are loaded or saved. The protocolPlugin argument is not used.
 */
package com.elnerix.mcu.debug.connections.gdigeneric;

import com.elnerix.cdt.debug.cw.core.ui.publicintf.AbstractPhysicalConnectionPanel;
import com.elnerix.cdt.debug.cw.core.ui.publicintf.IPhysicalConnectionPanelFactory;
import com.elnerix.cdt.debug.cw.core.ui.publicintf.ISettingsListener;
import com.elnerix.cdt.debug.cw.core.ui.settings.GDIGenericConnection;
import com.elnerix.cdt.debug.cw.core.ui.settings.PrefException;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The Factory implemented for creating the Generic GDI panel
 */
public class GDIGenericPanelFactory implements IPhysicalConnectionPanelFactory
{
    /**
     * Inner, non-static class, so each instance belongs to a factory instance; it is only created
     * through createComposite.
     */
    class GDIGenericConnectionPanel extends AbstractPhysicalConnectionPanel
    {
        /**
         * Set once in the constructor and never replaced; both settings methods delegate to it.
         */
        private GDIGenericConnection fGDIGenericPanel = null;
        
        public GDIGenericConnectionPanel(ISettingsListener listener, Composite parent, int swtStyle, String connectionTypeId)
        {
            super(listener, parent, swtStyle, connectionTypeId);
    
            // Set the grids
            GridLayout layout = new GridLayout();
            setLayout(layout);
            
            // Create the connection panel
            fGDIGenericPanel = new GDIGenericConnection(listener, this, swtStyle);
            
            // Fill and grab in both directions so the single child takes all the space the
            // one-column layout gives the panel.
            GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_FILL | 
                    GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
            fGDIGenericPanel.setLayoutData(gridData);
        }
        
        @Override
        public void loadSettings(ILaunchConfiguration configuration)
        {
            // Loading reads from the read-only launch configuration; the child decides which
            // attributes it fills.
            fGDIGenericPanel.loadSettings(configuration);    
        }

        @Override
        public void saveSettings(ILaunchConfigurationWorkingCopy configuration) throws PrefException
        {
            // Any PrefException thrown by the child propagates unchanged to the caller.
            fGDIGenericPanel.saveSettings(configuration);
        }
    }

    @Override
    public AbstractPhysicalConnectionPanel createComposite(ISettingsListener listener, Composite parent, int swtStyle,
            String protocolPlugin, String connectionTypeId)
    {
        // protocolPlugin is dropped; only the listener, parent, style and connection type id reach
        // the panel.
        return new GDIGenericConnectionPanel(listener, parent, swtStyle, connectionTypeId);
    }
}
