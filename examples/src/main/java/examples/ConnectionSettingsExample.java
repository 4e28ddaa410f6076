/*
 * Puts one settings page per connection into a tab folder on an unopened shell. Each page goes
 * through BaseGDIConnectionType's whole cycle: initialize, build the control, edit it,
 * performFinish into a container, then performApply to a launch working copy. It then runs
 * canDoReverseApply and reverseApply into a second container. Printing both containers lets the
 * round trip be compared. The OSBDM panel factory is also asked about an unknown connection id,
 * and its answer is printed.
 */
package examples;

import com.elnerix.cdt.debug.cw.core.system.model.ConnectionTypeConfigurationExtension;
import com.elnerix.mcu.debug.connections.osbdm.OSBDMConnectionPanelFactory;
import com.elnerix.mcu.debug.connections.plugin.Activator;
import com.elnerix.mcu.debug.connections.rse.BaseGDIConnectionType;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.IPropertySetContainer;
import org.eclipse.rse.core.model.PropertySetContainer;
import org.eclipse.rse.ui.SystemConnectionForm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

import host.Gui;
import host.PlatformHost;

/**
 * Does RSE's part for the GDI connection settings of an OSBDM HCS08 connection and a generic GDI
 * connection: builds the settings page in a tab folder, changes the library in the panel and
 * turns logging on, finishes into a property set container, then applies the settings to a
 * launch configuration and maps them back. Needs a display (xvfb-run).
 */
public class ConnectionSettingsExample
{
    public static void main(String[] args) throws Exception
    {
        PlatformHost.start();
        Shell shell = new Shell(Display.getDefault());
        TabFolder folder = new TabFolder(shell, SWT.NONE);
        // A connection of another type, used only as the foreign case for canDoReverseApply.
        ConnectionTypeConfigurationExtension foreign = configuration("com.elnerix.mcu.debug.connections.osbdm.cfv1", "OSBDM CFV1");
        connection(folder, configuration("com.elnerix.mcu.debug.connections.osbdm.hcs08", "OSBDM HCS08"), foreign, "custom_gdi.so");
        connection(folder, configuration("com.elnerix.mcu.debug.connections.gdigeneric", "Generic GDI"), foreign, "libmy_gdi.so");
        System.out.println("OSBDM factory for com.elnerix.mcu.debug.connections.osbdm.unknown: " + new OSBDMConnectionPanelFactory()
            .createComposite(null, shell, SWT.NONE, Activator.PLUGIN_ID, "com.elnerix.mcu.debug.connections.osbdm.unknown"));
        shell.dispose();
        PlatformHost.stop();
    }

    /**
     * The connection id is also used as the type id.
     */
    static ConnectionTypeConfigurationExtension configuration(String id, String name)
    {
        return new ConnectionTypeConfigurationExtension(id, new ConnectionTypeConfigurationExtension.Type(id, name),
            Activator.PLUGIN_ID);
    }

    static void connection(TabFolder folder, ConnectionTypeConfigurationExtension config,
        ConnectionTypeConfigurationExtension foreign, String library) throws Exception
    {
        System.out.println("== " + config.getType().getName() + " (" + config.getId() + ")");
        BaseGDIConnectionType type = new BaseGDIConnectionType();
        // The form and configuration are handed over before the control is built.
        type.initialize(new SystemConnectionForm(), config);
        Control control = type.createConnectionControl(folder, SWT.NONE);
        new TabItem(folder, SWT.NONE).setControl(control);
        // The panel's first Text is taken as the library field and its first Button as the logging
        // switch, as the printed line says.
        Text libraryText = Gui.all((Composite) control, Text.class).get(0);
        System.out.println("Panel library \"" + libraryText.getText() + "\", typed \"" + library + "\", logging turned on");
        libraryText.setText(library);
        Gui.click(Gui.all((Composite) control, Button.class).get(0));

        PropertySetContainer host = new PropertySetContainer();
        // The printed boolean is performFinish's result for the empty container.
        System.out.println("performFinish changed: " + type.performFinish(host));
        print(host);

        // A null container gives a local working copy that is not stored in the workspace.
        ILaunchConfigurationWorkingCopy launch = DebugPlugin.getDefault().getLaunchManager()
            .getLaunchConfigurationType("com.elnerix.cdt.launch.cw.download").newInstance(null, "example");
        type.performApply(host, launch);
        System.out.println("performApply wrote " + launch.getAttributes().size() + " launch attributes");
        // Asked once for this connection and once for the foreign one, with the same launch.
        System.out.println("canDoReverseApply: this connection " + type.canDoReverseApply(launch, config)
            + ", " + foreign.getId() + " " + type.canDoReverseApply(launch, foreign));
        PropertySetContainer back = new PropertySetContainer();
        // A fresh container, so the printout shows only what reverseApply rebuilt from the launch
        // attributes.
        type.reverseApply(launch, back);
        System.out.println("reverseApply into a new container:");
        print(back);
        type.dispose();
    }

    static void print(IPropertySetContainer container)
    {
        // Prints each property's value and type on one indented line per key under its set's name.
        for (IPropertySet set : container.getPropertySets())
        {
            System.out.println("  set " + set.getName());
            for (String key : set.getPropertyKeys())
                System.out.println("    " + key + " = " + set.getProperty(key).getValue() + " (" + set.getProperty(key).getType() + ")");
        }
    }
}
