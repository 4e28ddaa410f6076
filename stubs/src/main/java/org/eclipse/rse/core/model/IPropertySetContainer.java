// Stand-in for RSE, the Remote System Explorer (org.eclipse.rse), which no registry serves:
// what holds property sets, such as a host connection.
package org.eclipse.rse.core.model;

public interface IPropertySetContainer
{
    IPropertySet[] getPropertySets();

    IPropertySet getPropertySet(String name);

    IPropertySet createPropertySet(String name);
}
