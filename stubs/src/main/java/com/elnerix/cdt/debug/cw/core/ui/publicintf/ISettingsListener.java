// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves:
// what a settings page listens to in the panels it holds.
package com.elnerix.cdt.debug.cw.core.ui.publicintf;

import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;

public interface ISettingsListener
{
    ModifyListener getModifyListener();

    SelectionListener getSelectionListener();

    void settingsChanged();
}
