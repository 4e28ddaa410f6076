package com.elnerix.mcu.debug.connections.rse;

import com.elnerix.cdt.debug.cw.CWExceptionLogger;
import com.elnerix.cdt.debug.cw.core.settings.BaseInitializationData;
import com.elnerix.cdt.debug.cw.core.settings.GDIConnectionData;
import com.elnerix.cdt.debug.cw.core.system.model.ConnectionTypeConfigurationExtension;
import com.elnerix.cdt.debug.cw.core.system.model.RsePropertyDefinition;
import com.elnerix.cdt.debug.cw.core.system.model.RseResources;
import com.elnerix.cdt.debug.cw.core.ui.CWDebugUIPlugin;
import com.elnerix.cdt.debug.cw.core.ui.publicintf.AbstractPhysicalConnectionPanel;
import com.elnerix.cdt.debug.cw.core.ui.publicintf.IPhysicalConnectionPanelFactory;
import com.elnerix.cdt.debug.cw.core.ui.publicintf.ISettingsListener;
import com.elnerix.cdt.debug.cw.core.ui.settings.PrefException;
import com.elnerix.cdt.debug.cw.core.ui.system.rse.ConnectionTypeBareboard;
import com.elnerix.cdt.debug.cw.core.ui.system.rse.PropertyControl;
import com.elnerix.cdt.debug.cw.mcu.common.McuGDIPersistence;
import com.elnerix.cdt.debug.cw.mcu.common.McuGdiConnectionData;
import com.elnerix.cdt.debug.cw.mcu.common.publicintf.ICWGDISimulator;
import com.elnerix.cdt.debug.cw.mcu.common.publicintf.ICWGdiInitializationData;
import com.elnerix.mcu.debug.connections.common.MCUConnectionSupport;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.rse.core.model.IProperty;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.IPropertySetContainer;
import org.eclipse.rse.core.model.PropertyType;
import org.eclipse.rse.ui.SystemConnectionForm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;

/**
 * Base class for Bareboard connection types for GDI connections.
 * 
 * @see ConnectionType
 * @see ConnectionTypeBareboard
 */
public class BaseGDIConnectionType extends ConnectionTypeBareboard
{
    public static final String PROPERTY_SET_NAME_BAREBOARD_GDI = "cw.dbg.ct.bareboard.gdi";

    /**
     * Definition for Optional Logging property.
     */
    public static final RsePropertyDefinition<Boolean> LOGGING =
            new RsePropertyDefinition<Boolean>(RseResources.LOGGING_LABEL,
                                               RseResources.LOGGING_TIP,
                                               PROPERTY_SET_NAME_BAREBOARD_GDI,
                                               "logData",
                                               false);
    
    /**
     * Base name for the temporary launch working copies made in createWorkingCopy.
     */
    private static final String BASE_GDI_CONNECTION_TYPE = "BaseGDIConnectionType";

    /** Prefix of the common GDI connection attributes. */
    private static final String GDI_COMMON_PREFIX = "com.elnerix.cdt.debug.cw.core.settings.GdiConnection.Common.";

    /** Launch attribute holding the connection type id. */
    private static final String CONNECTION_TYPE_ATTR =
            "com.elnerix.cdt.debug.cw.core.settings.DebuggerCommonData.Connection Type";

    /**
     * Created in init. createConnectionControl uses it without a null check, so init must run
     * first.
     */
    private PropertyControl logging;
    /**
     * Stays null when no factory is registered for the connection type or no controls were
     * created. Every use checks for this.
     */
    private AbstractPhysicalConnectionPanel panel;

    /**
     * Method to initialize modifies to the System Type Settings Dialog for GDI connections. This will add a Simple tab
     * with the Logging option. The Simple tab is what should be common for all bareboard types. If needed a particular
     * connection type that supports GDI may add its own tabs or remove this collection of controls.
     * 
     * @see ConnectionTypeBareboard#init(SystemConnectionForm, ConnectionTypeConfigurationExtension)
     * {@inheritDoc}
     */
    @Override
    protected void init(SystemConnectionForm form, ConnectionTypeConfigurationExtension config)
    {
        super.init(form, config);        

        // The logging control is added in every case, before any connection-specific panel exists.
        logging = new PropertyControl(form, LOGGING);
        logging.enableButtonControl(LOGGING);
        add(logging);
        
        /**
         * Set the GDI path environment variable for the protocol plug-in.
         */
        McuGDIPersistence.SetCwGDIPathVariable(config.getProtocolPluginName());
    }
    
    /**
     * Entry point for communication control library when creating controls on the System Type Settings Simple tab.
     * 
     * @see ConnectionType#createConnectionControl(TabFolder, int)
     * {@inheritDoc}
     */
    public Control createConnectionControl(TabFolder parent, int style)
    {
        Composite gdiPanel = new Composite(parent, SWT.NONE);        
        gdiPanel.setLayout(new GridLayout());
        
        /**
         * All connection types require Logging option 
         */
        logging.createControl(gdiPanel);
        
        // The connection type id picks both the panel factory and the attribute prefix.
        String id = getConfig().getType().getId();

        /**
         * Retrieve appropriate panel based on connection type.
         */
        IPhysicalConnectionPanelFactory factory = getPhysicalConnFactory(id);

        /**
         * Create Connection panel if factory instantiated.
         */
        if (factory != null)
        {
            // Every method returns a listener that does nothing, so panel edits are not pushed
            // anywhere. Panel values are read only in performFinish.
            ISettingsListener listener = new ISettingsListener()
            {

                public ModifyListener getModifyListener()
                {
                    return new ModifyListener()
                    {

                        public void modifyText(ModifyEvent e)
                        {
                        }
                    };
                }

                public SelectionListener getSelectionListener()
                {
                    return new SelectionListener()
                    {

                        public void widgetDefaultSelected(SelectionEvent e)
                        {
                            
                        }

                        public void widgetSelected(SelectionEvent e)
                        {
                        }
                    };
                }

                @Override
                public void settingsChanged()
                {
                }
            };

            /**
             * Create AbstractPhysicalConnectionPanel specific to this physical config.
             */
            panel = factory.createComposite(listener, gdiPanel, style, getConfig().getProtocolPluginName(), id);
        }

        // The composite is returned even when no panel was created; it then holds only the logging
        // control.
        return gdiPanel;
    }

    
    /**
     * Called with the user cancels or closes the RSE UI.  It disposes references of the physical panel if created.
     * 
     * @see ITypedConnection#dispose()
     * {@inheritDoc}
     */
    @Override
    public void dispose()
    {
        // The panel is released before super and cleared, so a second dispose does nothing.
        if (panel != null) {
            panel.dispose();
            panel = null;
        }
        super.dispose();
    }

    @Override
    public void doInitializeFields(IPropertySetContainer psc)
    {
        super.doInitializeFields(psc);

        if (panel != null) {
            
            // Create working copy
            ILaunchConfigurationWorkingCopy wc = createWorkingCopy();
            // A failure has already been logged in createWorkingCopy, and the panel keeps its
            // current values.
            if (wc == null)
                return;
    
            // Save in working copy
            try
            {
                // Fills the throwaway copy from the property sets so the panel can load them. If
                // this fails, the error is logged and the panel still loads whatever the copy
                // holds.
                performApply(psc, wc);
            }
            catch (CoreException e)
            {
                CWExceptionLogger.log(e);
            }
            
            // Show the settings
            panel.loadSettings(wc);
        }
    }
    
    /**
     * Called when the user selects Finish in the RSE UI.  It will collect inputs from the appropriate GenericConnection
     * panel while adding the collect values as attribute to the RSE property set. The PropertySetContainer is then saved
     * to RSE.
     * 
     * @see ConnectionType#performFinish(org.eclipse.rse.core.model.IPropertySetContainer)
     * {@inheritDoc}
     */
	@Override
	public boolean performFinish(IPropertySetContainer psc) {
        // Super's result is kept. With no panel or no working copy it is returned as is.
        boolean changed = super.performFinish(psc);
        if (panel == null) return changed;

        // Create working copy
        ILaunchConfigurationWorkingCopy lc = createWorkingCopy();
        // Failed to created working copy
        if (lc == null) return changed;

        /**
         * This will be the prefix for the attributes in this launch configuration.
         */
        String connId = getConfig().getId();
        // Taken from the extension's attributeNameBase, or connId + "." when none is registered.
        String gdiSpecificPrefix = getPhysicalConnBasePrefix(connId);

        try
        {
            // Save from panel to working copy
            String crtgdilib = "";
            // Only panels implementing ICWGdiInitializationData get their GDI data saved and
            // report a current library. For others crtgdilib stays empty.
            if (panel instanceof ICWGdiInitializationData)
            {
                McuGDIPersistence.SaveGDIData(lc, gdiSpecificPrefix,
                    (ICWGdiInitializationData) panel, getConfig().getProtocolPluginName());
                // Current GDI library defined in panel
                crtgdilib = ((ICWGdiInitializationData)panel).GetGdiLibrary();
            }
            // Mapped GDI library
            String gdiLib = MCUConnectionSupport.getMappedLib(connId);
            // If valid GDI library defined
            if (gdiLib != null && !gdiLib.isEmpty())
            {
                // The mapped library wins. It is written under prefix + "Library", e.g.
                // "x.Library" for prefix "x.", when the panel has none or a different one ignoring
                // case.
                boolean fixIt = false;
                // There is a GDI library in panel
                if (crtgdilib != null && !crtgdilib.isEmpty())
                {
                    // If they are different
                    fixIt = !gdiLib.equalsIgnoreCase(crtgdilib);
                }
                else
                {
                    // Always fix it when there is no library in panel!
                    fixIt = true;
                }
                
                // Do the job
                if (fixIt)
                {
                    String attrName = gdiSpecificPrefix + "Library";
                    lc.setAttribute(attrName, gdiLib);
                }
            }
    
            // What kind of connection
            if (panel instanceof ICWGDISimulator)
            {
                // Set the Simulator
                lc.setAttribute(BaseInitializationData.Simulator, getConfig().getType().getName());
                // A simulator records the type name and uses the prefix as the simulator base.
                lc.setAttribute(McuGdiConnectionData.SimulatorConnectionAttributeBase, gdiSpecificPrefix);
            }
            else 
            {
                // A physical connection clears both simulator attributes, so values left from a
                // simulator do not remain, and uses the prefix as the physical base.
                lc.setAttribute(McuGdiConnectionData.SimulatorConnectionAttributeBase, "");
                lc.setAttribute(BaseInitializationData.Simulator, "");
                lc.setAttribute(GDIConnectionData.PhysicalConnectionAttributeBase, gdiSpecificPrefix);
            }
            // Save the settings from panel
            panel.saveSettings(lc);
        }
        catch (PrefException e)
        {
            // On failure nothing is copied back, and super's result is returned.
            CWExceptionLogger.log(e);
            return changed;
        }

        /**
         * Calling reverseApply to convert the working copy back into the RSE property set used here. Store the saved
         * result as a boolean indicating changes where made to RSE's own property set then stored by the control
         * library to the RSE.
         */
        if (panelReverseApply(lc, psc, connId, GDI_COMMON_PREFIX))
        {
            // The three copies into the set named connId are separate ifs, so all of them run. Any
            // one that reports a change marks the result as changed.
            changed = true;
        }
        if (panelReverseApply(lc, psc, connId, BaseInitializationData.Simulator))
        {
            changed = true;
        }
        if (panelReverseApply(lc, psc, connId, gdiSpecificPrefix))
        {
            changed = true;
        }
        
        return changed;
	}

    /**
     * Makes a working copy of the download launch type with no container and a unique name. It is
     * never saved here and only carries attributes between property sets and the panel. Returns
     * null, after logging, if creation fails.
     */
    private ILaunchConfigurationWorkingCopy createWorkingCopy()
    {
        // Get the launch configuration type
        ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
        ILaunchConfigurationType lctype =
                launchManager.getLaunchConfigurationType("com.elnerix.cdt.launch.cw.download");

        // Generate an unique name
        String uniqueName = launchManager.generateUniqueLaunchConfigurationNameFrom(BASE_GDI_CONNECTION_TYPE);
        
        // Create working copy
        try
        {
            return lctype.newInstance(null, uniqueName);
        }
        catch (CoreException e)
        {
            CWExceptionLogger.log(e);
            return null;
        }
    }
    
    /**
     * Prepare for working copy apply of collected inputs for a launch configuration.
     * 
     * @see ConnectionType#performApply(org.eclipse.rse.core.model.IPropertySetContainer,
     *      org.eclipse.debug.core.ILaunchConfigurationWorkingCopy)
     *      {@inheritDoc}
     */
    @Override
    public void performApply(IPropertySetContainer psc, ILaunchConfigurationWorkingCopy isoWorkingCopy)
            throws CoreException
    {
        // Order matters. Values from the property set come first, then the fixed attributes below,
        // so those overwrite any property with the same key.
        super.performApply(psc, isoWorkingCopy);

        // First take the values from the settings coming from Simple tab AND the GdiConnection
        String connSetName = getConfig().getType().getId();
        IPropertySet set = psc.getPropertySet(connSetName);
        if (set != null)
        {
            for (String key : set.getPropertyKeys())
            {
                IProperty prop = set.getProperty(key);
                if (prop != null && prop.getValue() != null)
                {
                    // String, integer and boolean properties are set as such. Empty
                    // integer or boolean values are skipped. A non-numeric integer throws
                    // NumberFormatException. Other types trip the assert only when assertions are
                    // on; otherwise they are ignored.
                    switch (prop.getType().getType())
                    {
                    case PropertyType.TYPE_STRING:
                        isoWorkingCopy.setAttribute(key, prop.getValue());
                        break;
                    case PropertyType.TYPE_INTEGER:
                        if (prop.getValue().length() > 0)
                        {
                            isoWorkingCopy.setAttribute(key, Integer.parseInt(prop.getValue()));
                        }
                        break;
                    case PropertyType.TYPE_BOOLEAN:
                        if (prop.getValue().length() > 0)
                        {
                            isoWorkingCopy.setAttribute(key, Boolean.parseBoolean(prop.getValue()));
                        }
                        break;
                    default:
                        assert (false) : "wrong property type";
                        break;
                    }
                }
            }
        }


        // The key is GDI_COMMON_PREFIX followed by "logData".
        String attrName = GDI_COMMON_PREFIX + LOGGING.getKey();
        isoWorkingCopy.setAttribute(attrName,
                RsePropertyDefinition.getPropertyValue(psc, LOGGING).booleanValue());

        String prefix = getPhysicalConnBasePrefix(getConfig().getId());
        // reverseApply reads this same attribute to find the namespace of the physical connection
        // attributes.
        isoWorkingCopy.setAttribute(GDIConnectionData.PhysicalConnectionAttributeBase, prefix);

        // canDoReverseApply compares this value against the extension id.
        isoWorkingCopy.setAttribute(CONNECTION_TYPE_ATTR, getConfig().getId());
    }

    /**
     * Determines if the ConnectionTypeConfigurationExtension is equal to the launch configuration's connection type 
     * attribute to validate if performReverseApply is valid.
     * <p>
     * Once validated, syncs initial inputs between the Simple tab and GenericConnection tab panel.<p>
     * 
     * @see ConnectionType#canDoReverseApply(ILaunchConfiguration, ConnectionTypeConfigurationExtension)
     * {@inheritDoc}
     */
    @Override
    public boolean canDoReverseApply(ILaunchConfiguration config, ConnectionTypeConfigurationExtension cfgext)
            throws CoreException
    {
        // True only when super agrees and the stored connection type id equals the extension id
        // exactly, including case. A launch without the attribute reads "" and is refused.
        if (super.canDoReverseApply(config, cfgext))
        {
            String connTypeId = cfgext.getId();
            String launchConnTypeId = config.getAttribute(CONNECTION_TYPE_ATTR, "");
            if (connTypeId.equals(launchConnTypeId))
                return true;
        }
        return false;
    }

    /**
     * Maps values collected in the launch configuration to the configuration treated by RSE.
     * <p>
     * Once validated with canDoReverseApply, syncs initial inputs between the Simple tab and GenericConnection tab panel.
     * 
     * @see ConnectionType#reverseApply(ILaunchConfiguration, IPropertySetContainer)
     * {@inheritDoc}
     */
    @Override
    public void reverseApply(ILaunchConfiguration config, IPropertySetContainer host) throws CoreException
    {
        super.reverseApply(config, host);

        // Read back values from attributes
        // Logging
        String logname = GDI_COMMON_PREFIX + LOGGING.getKey();
        // A launch without the logging attribute gets the definition default, false.
        RsePropertyDefinition.setPropertyValue(host, LOGGING, config.getAttribute(logname,
                                               LOGGING.getDefaultValue().booleanValue()));

        /**
         * The connection type id set during performApply.
         */
        String connId = config.getAttribute(CONNECTION_TYPE_ATTR, "");

        /**
         * gdiSpecificPrefix is used to "namespace" all connection attribute.
         */
        String gdiSpecificPrefix = config.getAttribute(GDIConnectionData.PhysicalConnectionAttributeBase, "");

        // Both copies go into the set named connId. If the prefix attribute is missing, the prefix
        // is "", which matches every launch attribute.
        panelReverseApply(config, host, connId, gdiSpecificPrefix);

        // Common GDI attributes
        panelReverseApply(config, host, connId, GDI_COMMON_PREFIX);
    }

    /**
     * Resolve initial values of each property. The appropriate values will be set to the common GDI Settings property panel.
     * There will be discrepancies with the inputs of the Simple tab and the GenericConnection input values. This method will
     * provide synchronization.
     * <p>
     * NOTE: The attributeKey or render name here must match the property set ID. This makes the connection between the two easier.
     * @param lc
     * @param psc
     * @param mainAttributeName
     * @param attrPrefix
     * @return
     */
    private boolean panelReverseApply(ILaunchConfiguration lc, IPropertySetContainer psc, String mainAttributeName, 
                                      String attrPrefix)
    {
        // Creating a missing set counts as a change, even when no attribute matches.
        boolean changed = false;
        IPropertySet propSet = psc.getPropertySet(mainAttributeName);

        if (propSet == null)
        {
            changed = true;
            propSet = psc.createPropertySet(mainAttributeName);
        }

        try
        {
            Map<?, ?> map = lc.getAttributes();            
            for (Map.Entry<?, ?> attr : map.entrySet())
            {
                // Every attribute whose key starts with attrPrefix is copied. Null values are
                // skipped.
                String key = (String) attr.getKey();
                Object value = null;
                if (key.startsWith(attrPrefix))
                {
                    value = attr.getValue();
                    if (value != null)
                    {
                        if (setProperty(propSet, key, value))
                            changed = true;
                    }
                }
            }
            
        }
        catch (CoreException e)
        {
            CWExceptionLogger.log(e);
        }
        
        return changed;
    }

    /**
     * Values are compared by their string form, so an attribute of 1 equals a property of "1". A
     * property that did not exist always counts as a change. Its type comes from the value's class
     * string, e.g. "class java.lang.Boolean".
     */
    private boolean setProperty(IPropertySet propSet, String propName, Object value)
    {
        boolean changed = false;
        IProperty property = propSet.getProperty(propName);

        if (property != null)
        {
            if (!property.getValue().equals(value.toString()))
            {
                changed = true;
                property.setValue(value.toString());
            }
        }
        else
        {
            changed = true;
            if (value != null)
            {
                propSet.addProperty(propName, value.toString(), (PropertyType.fromString(value.getClass()
                                                                                              .toString())));
            }
        }
        return changed;
    }

    /**
     * Linear search of the physicalConnectionType extension point by exact id. Returns null when
     * nothing matches.
     */
    private IConfigurationElement getPhysicalConnConfigElement(String connId)
    {
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IExtensionPoint extPoint = registry.getExtensionPoint(CWDebugUIPlugin.getPluginId(),
                                                              "physicalConnectionType");
        IConfigurationElement[] elements = extPoint.getConfigurationElements();
        for (IConfigurationElement element : elements)
        {
            if (element.getAttribute("id").equals(connId))
            {
                return element;
            }
        }
        return null;
    }

    /**
     * Returns null when no extension matches or the class cannot be created; that failure is
     * logged. In both cases no panel is built.
     */
    private IPhysicalConnectionPanelFactory getPhysicalConnFactory(String connId)
    {
        IPhysicalConnectionPanelFactory factory = null;
        IConfigurationElement element = getPhysicalConnConfigElement(connId);
        if (element != null)
        {
            try
            {
                factory =
                        (IPhysicalConnectionPanelFactory) element.createExecutableExtension("class");
            }
            catch (CoreException e)
            {
                CWExceptionLogger.log(e);
            }
        }

        return factory;
    }

    /**
     * The fallback matches the form of attributeNameBase, e.g. connection id "x" gives "x.".
     */
    private String getPhysicalConnBasePrefix(String connId)
    {
        IConfigurationElement element = getPhysicalConnConfigElement(connId);
        if (element != null)
        {
            return element.getAttribute("attributeNameBase");
        }

        // Compose a default which needs to match the above
        return connId + ".";
    }
}
