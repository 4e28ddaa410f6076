// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves:
// a connection setting kept as a typed property in an RSE property set.
package com.elnerix.cdt.debug.cw.core.system.model;

import org.eclipse.rse.core.model.IProperty;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.IPropertySetContainer;
import org.eclipse.rse.core.model.PropertyType;

public class RsePropertyDefinition<T>
{
    private final String label;
    private final String tip;
    private final String propertySetName;
    private final String key;
    private final T defaultValue;

    public RsePropertyDefinition(String label, String tip, String propertySetName, String key, T defaultValue)
    {
        this.label = label;
        this.tip = tip;
        this.propertySetName = propertySetName;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getLabel()
    {
        return label;
    }

    public String getTip()
    {
        return tip;
    }

    public String getKey()
    {
        return key;
    }

    public T getDefaultValue()
    {
        return defaultValue;
    }

    /** The value kept in the container, of the default value's type; the default when none is kept. */
    @SuppressWarnings("unchecked")
    public static <T> T getPropertyValue(IPropertySetContainer psc, RsePropertyDefinition<T> def)
    {
        IPropertySet set = psc.getPropertySet(def.propertySetName);
        IProperty property = set == null ? null : set.getProperty(def.key);
        if (property == null)
            return def.defaultValue;
        if (def.defaultValue instanceof Boolean)
            return (T) Boolean.valueOf(property.getValue());
        if (def.defaultValue instanceof Integer)
            return (T) Integer.valueOf(property.getValue());
        return (T) property.getValue();
    }

    /** Keeps the value in the container; true when it differs from what was kept. */
    public static <T> boolean setPropertyValue(IPropertySetContainer psc, RsePropertyDefinition<T> def, T value)
    {
        IPropertySet set = psc.getPropertySet(def.propertySetName);
        if (set == null)
            set = psc.createPropertySet(def.propertySetName);
        IProperty property = set.getProperty(def.key);
        String text = String.valueOf(value);
        if (property != null && text.equals(property.getValue()))
            return false;
        set.addProperty(def.key, text, PropertyType.fromString(value.getClass().toString()));
        return true;
    }
}
