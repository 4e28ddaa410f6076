// Stand-in for RSE, the Remote System Explorer (org.eclipse.rse), which no registry serves:
// a named set of properties.
package org.eclipse.rse.core.model;

public interface IPropertySet
{
    String getName();

    String[] getPropertyKeys();

    IProperty getProperty(String key);

    IProperty addProperty(String key, String value, PropertyType type);
}
