/*
 * Starts the platform host and probes two GDI simulators and two connection customisations through
 * their interfaces, printing each answer. For each simulator it prints whether it supports each
 * listed processor, and what it returns for the GDI library, config file and open arguments. For
 * each customisation it prints, per system id, the boolean for each feature key under connection
 * type "osbdm". It also prints what the string and list lookups return when given fallbacks.
 */
package examples;

import com.elnerix.cdt.debug.cw.core.system.model.IConnectionTypeConfigurationCustomization;
import com.elnerix.cdt.debug.cw.mcu.common.publicintf.ICWGDISimulator;
import com.elnerix.mcu.debug.connections.pne.hcs08.PneHcs08Sim;
import com.elnerix.mcu.debug.connections.pne.rs08.PneRs08Sim;
import com.elnerix.mcu.debug.connections.rse.ARMConfigurationCustomization;
import com.elnerix.mcu.debug.connections.rse.MCUDefaultConfigurationCustomization;

import java.util.Arrays;
import java.util.List;

import host.PlatformHost;

/**
 * Does the debugger's part for the PnE simulators and the connection customisations: asks each
 * simulator which processors it supports and how to open its GDI library, and each customisation
 * which features a system type enables.
 */
public class SimulatorsExample
{
    /**
     * Some names are upper case and some lower case, so the output shows how supportProcessor
     * treats case.
     */
    static final String[] PROCESSORS = { "MC9S08GB60", "mc9s08qe128", "MC13213", "MPXY8300", "MC9RS08KA2", "mc9rs08la8", "MCF52259" };
    /**
     * Three entries are fully qualified system-type ids and one is a bare name, so the output
     * shows how each customisation handles both forms.
     */
    static final String[] SYSTEMS = { "com.elnerix.cw.system.hcs08.MC9S08GB60", "com.elnerix.cw.system.coldfire.MCF52259",
        "MCF51QE128", "com.elnerix.cw.system.kinetis.K60" };
    static final String[] KEYS = { "enableReset", "enableRunOutOfReset", "enableInitTarget", "enableMemoryConfig",
        "customEnableConnectionType", "enableTrace" };

    public static void main(String[] args) throws Exception
    {
        PlatformHost.start();
        for (ICWGDISimulator sim : new ICWGDISimulator[] { new PneHcs08Sim(), new PneRs08Sim() })
        {
            System.out.println(sim.getClass().getSimpleName() + ":");
            for (String processor : PROCESSORS)
                System.out.println("  supportProcessor(" + processor + ") = " + sim.supportProcessor(processor));
            System.out.println("  GetGdiLibrary() = " + sim.GetGdiLibrary());
            // The quotes make an empty config file visible in the output.
            System.out.println("  GetConfigFile() = \"" + sim.GetConfigFile() + "\"");
            // Arrays.toString prints "null" for a null array instead of throwing.
            System.out.println("  GetGdiOpenCmdLineArgs() = " + Arrays.toString(sim.GetGdiOpenCmdLineArgs()));
        }
        for (IConnectionTypeConfigurationCustomization c : new IConnectionTypeConfigurationCustomization[] {
            new ARMConfigurationCustomization(), new MCUDefaultConfigurationCustomization() })
        {
            System.out.println(c.getClass().getSimpleName() + ", getAttribute:");
            for (String system : SYSTEMS)
            {
                StringBuilder answers = new StringBuilder();
                for (String key : KEYS)
                    answers.append(' ').append(key).append('=').append(c.getAttribute(system, "osbdm", key));
                System.out.println("  " + system + ":" + answers);
            }
            // "given" and [a, b] are the fallback results passed in. The printed values show
            // whether a customisation returns the fallback or an answer of its own for the first
            // system.
            List<String> list = Arrays.asList("a", "b");
            System.out.println("  getStringAttribute(.., \"given\") = " + c.getStringAttribute(SYSTEMS[0], "osbdm", "name", "given")
                + ", getListAttribute(.., [a, b]) = " + c.getListAttribute(SYSTEMS[0], "osbdm", "names", list));
        }
        PlatformHost.stop();
    }
}
