// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves:
// the configuration of a connection type that a system type offers: its id, the connection type
// and the protocol plug-in that talks to the target.
package com.elnerix.cdt.debug.cw.core.system.model;

public class ConnectionTypeConfigurationExtension
{
    /** A connection type. */
    public static class Type
    {
        private final String id;
        private final String name;

        public Type(String id, String name)
        {
            this.id = id;
            this.name = name;
        }

        public String getId()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }
    }

    private final String id;
    private final Type type;
    private final String protocolPluginName;

    public ConnectionTypeConfigurationExtension(String id, Type type, String protocolPluginName)
    {
        this.id = id;
        this.type = type;
        this.protocolPluginName = protocolPluginName;
    }

    public String getId()
    {
        return id;
    }

    public Type getType()
    {
        return type;
    }

    public String getProtocolPluginName()
    {
        return protocolPluginName;
    }
}
