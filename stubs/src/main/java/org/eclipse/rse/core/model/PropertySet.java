// Stand-in for RSE, the Remote System Explorer (org.eclipse.rse), which no registry serves:
// a property set held in memory, its properties in the order they were added.
package org.eclipse.rse.core.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class PropertySet implements IPropertySet
{
    private final String name;
    private final Map<String, IProperty> properties = new LinkedHashMap<>();

    public PropertySet(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public String[] getPropertyKeys()
    {
        return properties.keySet().toArray(new String[0]);
    }

    public IProperty getProperty(String key)
    {
        return properties.get(key);
    }

    /** Adds the property, or replaces the one of that key. */
    public IProperty addProperty(String key, String value, PropertyType type)
    {
        IProperty property = new Property(value, type);
        properties.put(key, property);
        return property;
    }
}
