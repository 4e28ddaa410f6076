/*
 * Answers feature queries for ARM connection types without looking at the system or connection
 * type. The five keys tested in getAttribute return true, and any other key returns false. String
 * and list queries return the caller's default unchanged.
 */
package com.elnerix.mcu.debug.connections.rse;

import com.elnerix.cdt.debug.cw.core.system.model.IConnectionTypeConfigurationCustomization;

import java.util.List;

public class ARMConfigurationCustomization implements IConnectionTypeConfigurationCustomization
{

	public boolean getAttribute(String systemTypeId, String connectionTypeId, String key) {
		// Comparing literal.equals(key) means a null key falls through to false instead of
		// throwing.
		if("enableReset".equals(key)) {
			return true;
		}
		else if("enableRunOutOfReset".equals(key)) {
			return true;
		}
		else if("enableInitTarget".equals(key)) {
			return true;
		}
		else if("enableMemoryConfig".equals(key)) {
			return true;
		}
		else if("customEnableConnectionType".equals(key)) {
			return true;
		}
		
		return false;
	}

	/**
	 * No string attribute is overridden; the caller's fallback value is handed back as is.
	 */
	public String getStringAttribute(String systemTypeId, String connectionTypeId, String key, String result) {
		return result;
	}

	public List getListAttribute(String systemTypeId, String connectionTypeId, String key, List result) {
		return result;
	}	
}
