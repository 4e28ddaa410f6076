// Stand-in for CDT managed build (org.eclipse.cdt.managedbuilder), which no registry serves:
// the texts of the makefile generator, from PluginResources.properties beside this class.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ManagedMakeMessages
{
    private static final ResourceBundle RESOURCES =
            ResourceBundle.getBundle("org.eclipse.cdt.managedbuilder.internal.core.PluginResources");

    /** The text for the key, or the key between '!' when there is none. */
    public static String getResourceString(String key)
    {
        try
        {
            return RESOURCES.getString(key);
        }
        catch (MissingResourceException e)
        {
            return "!" + key + "!";
        }
    }
}
