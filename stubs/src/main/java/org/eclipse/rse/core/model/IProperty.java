// Stand-in for RSE, the Remote System Explorer (org.eclipse.rse), which no registry serves:
// a typed property, its value kept as text.
package org.eclipse.rse.core.model;

public interface IProperty
{
    String getValue();

    void setValue(String value);

    PropertyType getType();
}
