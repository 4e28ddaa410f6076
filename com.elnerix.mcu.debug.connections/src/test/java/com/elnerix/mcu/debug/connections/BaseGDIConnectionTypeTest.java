/*
 * Checks the generic GDI connection type through its settings page. It opens the page for an OSBDM
 * family or the generic GDI connection and edits the library text. It then moves settings from the
 * page into RSE property sets, from those into a launch configuration, and back again. A single
 * shell serves every test. Each test gets its own type, replaced whenever a page has to be opened
 * again.
 */
package com.elnerix.mcu.debug.connections;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnerix.cdt.debug.cw.core.system.model.ConnectionTypeConfigurationExtension;
import com.elnerix.mcu.debug.connections.osbdm.GenericOSBDMConnectionPanel;
import com.elnerix.mcu.debug.connections.osbdm.OSBDMConnectionPanelFactory;
import com.elnerix.mcu.debug.connections.plugin.Activator;
import com.elnerix.mcu.debug.connections.rse.BaseGDIConnectionType;

import java.util.List;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.PropertySetContainer;
import org.eclipse.rse.core.model.PropertyType;
import org.eclipse.rse.ui.SystemConnectionForm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import host.Gui;
import host.PlatformHost;

class BaseGDIConnectionTypeTest
{
    /**
     * Prefix of the OSBDM connection ids; the family name is appended.
     */
    static final String OSBDM = "com.elnerix.mcu.debug.connections.osbdm.";
    static final String GENERIC = "com.elnerix.mcu.debug.connections.gdigeneric";
    /**
     * The property set and launch attribute where the logging flag is expected.
     */
    static final String LOGGING_SET = "cw.dbg.ct.bareboard.gdi";
    static final String LOGGING_ATTRIBUTE = "com.elnerix.cdt.debug.cw.core.settings.GdiConnection.Common.logData";
    static Shell shell;

    /**
     * A type can be opened only once, so tests that open several pages assign a new one before
     * each.
     */
    BaseGDIConnectionType type = new BaseGDIConnectionType();
    Composite page;

    @BeforeAll
    static void start()
    {
        PlatformHost.start();
        shell = new Shell(Display.getDefault());
    }

    static ConnectionTypeConfigurationExtension config(String id)
    {
        // The id serves as the extension id and as both names of its type.
        return new ConnectionTypeConfigurationExtension(id, new ConnectionTypeConfigurationExtension.Type(id, id), Activator.PLUGIN_ID);
    }

    /** Opens the settings page of the connection with the library typed in its panel; returns the panel's text. */
    Text open(String id, String library)
    {
        // initialize must come before createConnectionControl, which builds the page under a new
        // tab folder. The first Text on the page is the panel's library field.
        type.initialize(new SystemConnectionForm(), config(id));
        page = (Composite) type.createConnectionControl(new TabFolder(shell, SWT.NONE), SWT.NONE);
        Text text = Gui.all(page, Text.class).get(0);
        // With null the field keeps the library it starts with.
        if (library != null)
            text.setText(library);
        return text;
    }

    static ILaunchConfigurationWorkingCopy launch() throws Exception
    {
        return DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType("com.elnerix.cdt.launch.cw.download")
            .newInstance(null, "test");
    }

    static String value(PropertySetContainer host, String set, String key)
    {
        // Fails with a NullPointerException when the set or the property is absent.
        return host.getPropertySet(set).getProperty(key).getValue();
    }

    @Test
    void osbdmSettingsGoToPropertySetsAndLaunchConfigurationsAndBack() throws Exception
    {
        open(OSBDM + "hcs08", null);
        // The later checks expect logData to be "true" after the first button on the page is
        // clicked.
        Gui.click(Gui.all(page, Button.class).get(0));
        PropertySetContainer host = new PropertySetContainer();
        assertTrue(type.performFinish(host));
        // The set is named by the connection id, and its keys repeat that id as a prefix. The
        // library is the hcs08 mapping, since the field was left untouched.
        assertEquals("libosbdm_hcs08_gdi.so", value(host, OSBDM + "hcs08", OSBDM + "hcs08.Library"));
        assertEquals("hcs08", value(host, OSBDM + "hcs08", OSBDM + "hcs08.Family"));
        assertEquals("true", value(host, LOGGING_SET, "logData"));

        ILaunchConfigurationWorkingCopy launch = launch();
        // performApply writes every set into launch attributes, and the logging set becomes
        // LOGGING_ATTRIBUTE.
        type.performApply(host, launch);
        assertTrue(launch.getAttribute(LOGGING_ATTRIBUTE, false));
        assertEquals("libosbdm_hcs08_gdi.so", launch.getAttribute(OSBDM + "hcs08.Library", ""));
        // Reverse apply is accepted only for the connection whose settings the launch holds.
        assertTrue(type.canDoReverseApply(launch, config(OSBDM + "hcs08")));
        assertFalse(type.canDoReverseApply(launch, config(OSBDM + "rs08")));

        PropertySetContainer back = new PropertySetContainer();
        // reverseApply rebuilds the property sets, family and logging flag included, from the
        // launch alone.
        type.reverseApply(launch, back);
        assertEquals("hcs08", value(back, OSBDM + "hcs08", OSBDM + "hcs08.Family"));
        assertEquals("true", value(back, LOGGING_SET, "logData"));
        type.dispose();
        // After dispose no OSBDM panel is left on the page.
        assertTrue(Gui.all(page, GenericOSBDMConnectionPanel.class).isEmpty());
    }

    @Test
    void genericPanelSavesItsSettingsAndLoadsThemAgain() throws Exception
    {
        open(GENERIC, "libmy_gdi.so");
        PropertySetContainer host = new PropertySetContainer();
        type.performFinish(host);
        assertEquals("libmy_gdi.so", value(host, GENERIC, GENERIC + ".Library"));

        // A fresh type opens a second page. doInitializeFields then fills it from the host saved
        // above, replacing the field's starting text.
        type = new BaseGDIConnectionType();
        Text library = open(GENERIC, null);
        type.doInitializeFields(host);
        assertEquals("libmy_gdi.so", library.getText());
        type.dispose();
        assertTrue(Gui.all(page, Text.class).isEmpty());
    }

    @Test
    void osbdmFactoryGivesAPanelPerFamilyAndNoneForOtherIds()
    {
        // Each family gets its own panel, whose GDI open arguments are just the family name.
        for (String family : List.of("cfvx", "cfv1", "hcs08", "rs08"))
        {
            type = new BaseGDIConnectionType();
            open(OSBDM + family, null);
            assertArrayEquals(new String[] { family }, Gui.all(page, GenericOSBDMConnectionPanel.class).get(0).GetGdiOpenCmdLineArgs());
        }
        // The factory gives no panel for an id outside the four families.
        assertNull(new OSBDMConnectionPanelFactory().createComposite(null, shell, SWT.NONE, Activator.PLUGIN_ID, OSBDM + "s12"));
    }

    @Test
    void performFinishReplacesADifferingLibraryByTheMappedOne()
    {
        // Each case pairs the typed library with the saved one. Another name, or an empty one, is
        // replaced by the mapped library. A name that differs only in case is kept as typed.
        String[][] cases = { { "custom.so", "libosbdm_rs08_gdi.so" }, { "LIBOSBDM_RS08_GDI.SO", "LIBOSBDM_RS08_GDI.SO" }, { "", "libosbdm_rs08_gdi.so" } };
        for (String[] c : cases)
        {
            type = new BaseGDIConnectionType();
            open(OSBDM + "rs08", c[0]);
            PropertySetContainer host = new PropertySetContainer();
            type.performFinish(host);
            // The typed value is used as the failure message, to tell the cases apart.
            assertEquals(c[1], value(host, OSBDM + "rs08", OSBDM + "rs08.Library"), c[0]);
        }
    }

    @Test
    void performApplyCopiesPropertiesByTypeAndSkipsEmptyValues() throws Exception
    {
        open(GENERIC, null);
        PropertySetContainer host = new PropertySetContainer();
        IPropertySet set = host.createPropertySet(GENERIC);
        // Triples of key, value and property type. The last two are an integer and a boolean with
        // empty values.
        String[][] properties = { { "s", "text", "string" }, { "i", "7", "integer" }, { "b", "true", "boolean" }, { "ie", "", "integer" },
            { "be", "", "boolean" } };
        for (String[] p : properties)
            set.addProperty(p[0], p[1], PropertyType.fromString(p[2]));
        ILaunchConfigurationWorkingCopy launch = launch();
        type.performApply(host, launch);
        assertEquals("text", launch.getAttribute("s", ""));
        // The integer property arrives as an int attribute, not as the text "7".
        assertEquals(7, launch.getAttribute("i", 0));
        assertTrue(launch.getAttribute("b", false));
        // Empty integer and boolean values are not written to the launch at all.
        assertFalse(launch.hasAttribute("ie") || launch.hasAttribute("be"));
    }
}
