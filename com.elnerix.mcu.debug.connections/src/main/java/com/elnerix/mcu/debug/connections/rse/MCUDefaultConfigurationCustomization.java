/*
 * Answers feature queries by matching the system type id against prefixes. HCS08- and RS08-style
 * ids turn on init target, memory config and custom connection type. ColdFire-style ids also turn
 * on reset and run out of reset. Any other id or key yields false, and string and list queries
 * return the caller's default.
 */
package com.elnerix.mcu.debug.connections.rse;

import com.elnerix.cdt.debug.cw.core.system.model.IConnectionTypeConfigurationCustomization;

import java.util.List;

public class MCUDefaultConfigurationCustomization implements IConnectionTypeConfigurationCustomization
{

	public boolean getAttribute(String systemTypeId, String connectionTypeId, String key) {
		// The first group is tested first, so an id matching both groups is treated as the first.
		// For example, "MC9S08DZ52" starts with MC9, so enableReset returns false even though "52"
		// matches the pattern below. A null systemTypeId throws NullPointerException.
		if(systemTypeId.startsWith("com.elnerix.cw.system.hcs08")||
		   systemTypeId.startsWith("com.elnerix.cw.system.rs08")||
                   systemTypeId.startsWith("MC9")||
                   systemTypeId.startsWith("MC132")||
                   systemTypeId.startsWith("MPX")||
                   systemTypeId.startsWith("56"))
		{
			// In this group, enableReset and enableRunOutOfReset are not listed, so they fall
			// through to false.
			if("enableInitTarget".equals(key)) {
				return true;
			}
			else if("enableMemoryConfig".equals(key)) {
				return true;
			}
			else if("customEnableConnectionType".equals(key)) {
				return true;
			}
		}
		else if(systemTypeId.startsWith("com.elnerix.cw.system.coldfire")||
				systemTypeId.startsWith("MCF")||
                                systemTypeId.matches(".*5[1234].*")||
                                systemTypeId.startsWith("MMA"))
		{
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
		}
		
		// Reached for keys not listed in the matched group and for ids that match neither group.
		return false;
	}

	public String getStringAttribute(String systemTypeId, String connectionTypeId, String key, String result) {
		return result;
	}

	public List getListAttribute(String systemTypeId, String connectionTypeId, String key, List result) {
		return result;
	}	
}
