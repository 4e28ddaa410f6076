// Stand-in for RSE, the Remote System Explorer (org.eclipse.rse), which no registry serves:
// property sets held in memory, in the order they were made.
package org.eclipse.rse.core.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class PropertySetContainer implements IPropertySetContainer
{
    private final Map<String, IPropertySet> sets = new LinkedHashMap<>();

    public IPropertySet[] getPropertySets()
    {
        return sets.values().toArray(new IPropertySet[0]);
    }

    public IPropertySet getPropertySet(String name)
    {
        return sets.get(name);
    }

    /** Makes a new, empty set of that name in place of any set of that name. */
    public IPropertySet createPropertySet(String name)
    {
        IPropertySet set = new PropertySet(name);
        sets.put(name, set);
        return set;
    }
}
