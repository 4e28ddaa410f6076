package com.elnerix.mcu.debug.connections.pne.rs08;

import com.elnerix.cdt.debug.cw.mcu.common.publicintf.ICWGDISimulator;
import com.elnerix.mcu.debug.connections.common.PropertyProvider;
import com.elnerix.mcu.debug.connections.plugin.Activator;

import org.eclipse.core.runtime.Platform;

/**
 * This class defines the RS08 PnE simulator connection information.
 * <p>
 * This class implements the ICWGDISimulator interface in order to provide the information about the PnE simulator.
 */
public class PneRs08Sim implements ICWGDISimulator
{
    public static final PropertyProvider fPneSimProperties = 
        new PropertyProvider(Activator.getPluginId(), "config/pnesim.properties");
    
    /**
     * Chosen once at class load from the host OS. It is used only when the properties give no
     * library.
     */
    static final String fDefaultLibrary = Platform.getOS().equals(Platform.OS_WIN32) ? 
            "rs08_pne_gdi.dll" : "rs08_pne_gdi.so";

    final static String TargetMode = "rs08_fcs";
    
    /**
     * Default Constructor
     *  
     */
    public PneRs08Sim()
    {
    }
    
    /**
     * Find out if the specified MCU processor allows the specified connection type.
     * 
     * @param processor
     *            the processor
     * @return true if the connection type is allowed
     */
    public boolean supportProcessor(final String processor)
    {
        // Only names starting with "MC9RS08" match, ignoring case. A null processor throws.
        return processor.toUpperCase().startsWith("MC9RS08");
    }

	/**
	 * Returns the path to the GDI plug-in config file
     */
	public String GetConfigFile() {		
		// An empty string means there is no config file.
		return "";
	}

	/**
	 * Returns the path to the GDI library
     */
	public String GetGdiLibrary() {
		
		String oS = Platform.getOS();
        // The key is built from the OS name, e.g. "linux.rs08.library". An empty value falls back
        // to fDefaultLibrary.
        String lib = fPneSimProperties.getString(oS + ".rs08.library");
        if(lib.length() == 0)
            lib = fDefaultLibrary;
        
        return lib;
	}
	

	/**
	 * Each call returns a new one-element array holding only the target mode.
	 */
	public String[] GetGdiOpenCmdLineArgs() {	
		String argv[] = {TargetMode};		
		return argv;
	}    
}
