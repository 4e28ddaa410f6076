// Stand-in for RSE, the Remote System Explorer (org.eclipse.rse), which no registry serves:
// the type of a property.
package org.eclipse.rse.core.model;

public class PropertyType
{
    public static final int TYPE_STRING = 0;
    public static final int TYPE_INTEGER = 1;
    public static final int TYPE_ENUM = 2;
    public static final int TYPE_BOOLEAN = 3;

    private static final String[] NAMES = { "string", "integer", "enum", "boolean" };

    private final int type;

    private PropertyType(int type)
    {
        this.type = type;
    }

    /**
     * The type named by the text, a type name or a Java class as Class.toString gives it
     * ("class java.lang.Boolean"); anything else is a string.
     */
    public static PropertyType fromString(String typeString)
    {
        String name = typeString.substring(typeString.lastIndexOf('.') + 1).toLowerCase();
        for (int i = 0; i < NAMES.length; i++)
        {
            if (NAMES[i].equals(name))
                return new PropertyType(i);
        }
        return new PropertyType(TYPE_STRING);
    }

    public int getType()
    {
        return type;
    }

    public String toString()
    {
        return NAMES[type];
    }
}
