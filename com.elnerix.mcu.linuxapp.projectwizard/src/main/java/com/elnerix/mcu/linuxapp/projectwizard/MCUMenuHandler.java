/*
 * Eclipse command handler that stores a fixed wizard identifier in the inherited ui_id field, then
 * delegates to the base MenuHandler's execute.
 */
package com.elnerix.mcu.linuxapp.projectwizard;

import com.elnerix.core.ide.newprojectwizard.MenuHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

@SuppressWarnings("restriction")
public class MCUMenuHandler extends MenuHandler
{
    @Override
    public Object execute(ExecutionEvent evt) throws ExecutionException
    {
        // Selects the wizard that the base handler opens
        ui_id = "com.elnerix.mcu.linuxapp.projectwizard.wizard1";
        // The assignment must come before this call, and the base handler's result is returned
        // unchanged.
        return super.execute(evt);
    }
}
