// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves:
// what a plug-in answers about the features that a system type and connection type enable.
package com.elnerix.cdt.debug.cw.core.system.model;

import java.util.List;

public interface IConnectionTypeConfigurationCustomization
{
    boolean getAttribute(String systemTypeId, String connectionTypeId, String key);

    String getStringAttribute(String systemTypeId, String connectionTypeId, String key, String result);

    List getListAttribute(String systemTypeId, String connectionTypeId, String key, List result);
}
