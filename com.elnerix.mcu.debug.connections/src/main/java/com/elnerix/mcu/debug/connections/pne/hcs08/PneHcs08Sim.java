package com.elnerix.mcu.debug.connections.pne.hcs08;

import com.elnerix.cdt.debug.cw.mcu.common.publicintf.ICWGDISimulator;
import com.elnerix.mcu.debug.connections.common.PropertyProvider;
import com.elnerix.mcu.debug.connections.plugin.Activator;

import org.eclipse.core.runtime.Platform;

/**
 * This class defines the HCS08 PnE simulator connection information.
 * <p>
 * This class implements the ICWGDISimulator interface in order to provide the information about the PnE simulator.
 */
public class PneHcs08Sim implements ICWGDISimulator
{
    public static final PropertyProvider fPnESimProperties = 
        new PropertyProvider(Activator.getPluginId(), "config/pnesim.properties");
    
    /**
     * Chosen once at class load from the host OS. It is used only when the properties give no
     * library.
     */
    static final String fDefaultLibrary = Platform.getOS().equals(Platform.OS_WIN32) ? 
            "hcs08_pne_gdi.dll" : "hcs08_pne_gdi.so";

    final static String TargetMode = "hcs08_fcs";
	
    /**
     * Default Constructor
     *  
     */
    public PneHcs08Sim()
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
        // Matching ignores case because the name is upper-cased first. A null processor throws.
        if(processor.toUpperCase().startsWith("MC9S08") || 
        		processor.toUpperCase().startsWith("MC1321") || processor.toUpperCase().startsWith("MPXY"))
            return true;
        
        return false;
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
        // The key is built from the OS name, e.g. "win32.hcs08.library" on Windows. An empty value
        // falls back to fDefaultLibrary.
        String lib = fPnESimProperties.getString(oS + ".hcs08.library");
        if(lib.length() == 0)
            lib = fDefaultLibrary;
        
        return lib;
	}

	/**
	 * Each call returns a new one-element array holding only the target mode, so callers can
	 * change it without affecting other calls.
	 */
	public String[] GetGdiOpenCmdLineArgs() {	
		String argv[] = {TargetMode};		
		return argv;
	}    
}
