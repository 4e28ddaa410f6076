/*
 * Points the overview help command at a local documentation start page and passes every command on
 * to the inherited browser handler.
 */
package com.elnerix.mcu;

import com.elnerix.core.ide.util.OpenBrowserHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class MCUOpenBrowserHandler extends OpenBrowserHandler {
	
	static String DOCSOVERVIEW;
	static {
		// The ${MCU_TOOLS_HOME} placeholder stays literal here; nothing in this class substitutes
		// it.
		DOCSOVERVIEW = "file:///${MCU_TOOLS_HOME}/Help/START_HERE.html";
	}
	

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		if (event.getCommand().getId().equals(OVERVIEW_ID)) {
			// The inherited url field is set before the super call; for other command IDs it keeps
			// its earlier value.
			url = DOCSOVERVIEW;
		}
		return super.execute(event);
	}

}
