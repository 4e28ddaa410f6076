/*
 * Checks the two simulators' processor matching, GDI library and open arguments. It also checks
 * PropertyProvider's fallback to an empty string, and which debugger features the ARM and default
 * configuration customizations enable for given system ids. The platform is started once, since
 * the library names come from property files inside the plug-in.
 */
package com.elnerix.mcu.debug.connections;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnerix.mcu.debug.connections.common.PropertyProvider;
import com.elnerix.mcu.debug.connections.plugin.Activator;
import com.elnerix.mcu.debug.connections.pne.hcs08.PneHcs08Sim;
import com.elnerix.mcu.debug.connections.pne.rs08.PneRs08Sim;
import com.elnerix.mcu.debug.connections.rse.ARMConfigurationCustomization;
import com.elnerix.mcu.debug.connections.rse.MCUDefaultConfigurationCustomization;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import host.PlatformHost;

class SimulatorsAndCustomizationsTest
{
    /**
     * The five feature keys that the customizations enable for the systems they cover.
     */
    static final String[] FEATURES = { "enableReset", "enableRunOutOfReset", "enableInitTarget", "enableMemoryConfig",
        "customEnableConnectionType" };

    @BeforeAll
    static void start()
    {
        PlatformHost.start();
    }

    @Test
    void hcs08SimulatorAnswersForItsProcessorsAndLibrary()
    {
        PneHcs08Sim sim = new PneHcs08Sim();
        // Matching ignores case, and MC13213 and Mpxy8300 are accepted as well as MC9S08 names. An
        // RS08 part is refused.
        assertTrue(sim.supportProcessor("mc9s08gb60") && sim.supportProcessor("MC13213") && sim.supportProcessor("Mpxy8300"));
        assertFalse(sim.supportProcessor("MC9RS08KA2"));
        // No config file is expected, and the simulator is opened with "hcs08_fcs".
        assertEquals("libhcs08_pne_gdi.so", sim.GetGdiLibrary());
        assertEquals("", sim.GetConfigFile());
        assertArrayEquals(new String[] { "hcs08_fcs" }, sim.GetGdiOpenCmdLineArgs());
    }

    @Test
    void rs08SimulatorAnswersForItsProcessorsAndLibrary()
    {
        PneRs08Sim sim = new PneRs08Sim();
        // The RS08 simulator is checked the same way, with S08 parts refused.
        assertTrue(sim.supportProcessor("mc9rs08ka2"));
        assertFalse(sim.supportProcessor("MC9S08GB60"));
        assertEquals("librs08_pne_gdi.so", sim.GetGdiLibrary());
        assertArrayEquals(new String[] { "rs08_fcs" }, sim.GetGdiOpenCmdLineArgs());
    }

    @Test
    void anAbsentLibraryKeyReadsEmptySoTheSimulatorsFallBack()
    {
        // A key absent from the file gives "".
        assertEquals("", new PropertyProvider(Activator.getPluginId(), "config/pnesim.properties").getString("aix.hcs08.library"));
        // A plug-in that does not exist also gives "", since PropertyProvider loads nothing when
        // the bundle is missing.
        assertEquals("", new PropertyProvider("no.such.plugin", "config/pnesim.properties").getString("linux.hcs08.library"));
    }

    @Test
    void armCustomizationEnablesTheFiveFeaturesForAnySystem()
    {
        ARMConfigurationCustomization arm = new ARMConfigurationCustomization();
        for (String key : FEATURES)
            assertTrue(arm.getAttribute("com.elnerix.cw.system.kinetis", "c", key), key);
        assertFalse(arm.getAttribute("com.elnerix.cw.system.kinetis", "c", "enableTrace"));
        // String and list attributes return the caller's default unchanged.
        assertEquals("given", arm.getStringAttribute("s", "c", "k", "given"));
        assertEquals(List.of("a"), arm.getListAttribute("s", "c", "k", List.of("a")));
    }

    @Test
    void defaultCustomizationTestsTheS08GroupBeforeTheColdFireGroup()
    {
        MCUDefaultConfigurationCustomization c = new MCUDefaultConfigurationCustomization();
        // A full S08 system id and a bare MC9S08 name are treated alike. Both enable init target
        // and the connection type, but not reset or run out of reset.
        for (String system : new String[] { "com.elnerix.cw.system.hcs08.GB60", "MC9S08QE52" })
        {
            assertTrue(c.getAttribute(system, "c", "enableInitTarget") && c.getAttribute(system, "c", "customEnableConnectionType"));
            assertFalse(c.getAttribute(system, "c", "enableReset") || c.getAttribute(system, "c", "enableRunOutOfReset"), system);
        }
        // These ids enable all five features. Per the test name, the S08 group is tested first, so
        // these ids must not match it.
        for (String system : new String[] { "com.elnerix.cw.system.coldfire.MCF52259", "MMA9550", "X53" })
        {
            for (String key : FEATURES)
                assertTrue(c.getAttribute(system, "c", key), system + " " + key);
        }
        // A system in neither group gets no feature from the default customization.
        assertFalse(c.getAttribute("com.elnerix.cw.system.kinetis", "c", "enableInitTarget"));
        assertFalse(c.getAttribute("MCF52259", "c", "enableTrace"));
        assertEquals("given", c.getStringAttribute("s", "c", "k", "given"));
    }
}
