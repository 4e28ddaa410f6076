// Stand-in for RSE, the Remote System Explorer (org.eclipse.rse), which no registry serves:
// a property held in memory.
package org.eclipse.rse.core.model;

public class Property implements IProperty
{
    private String value;
    private final PropertyType type;

    public Property(String value, PropertyType type)
    {
        this.value = value;
        this.type = type;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public PropertyType getType()
    {
        return type;
    }
}
