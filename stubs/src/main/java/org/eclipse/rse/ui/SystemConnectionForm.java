// Stand-in for RSE, the Remote System Explorer (org.eclipse.rse), which no registry serves:
// the form of the new-connection wizard on which a connection type places its controls. It
// carries nothing that the plug-ins use.
package org.eclipse.rse.ui;

public class SystemConnectionForm
{
}
