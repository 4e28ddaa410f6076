// Stand-in for the maker's debugger (com.elnerix.cdt.debug.cw), which no registry serves: a
// control of the connection settings, a check box bound to a boolean property definition.
package com.elnerix.cdt.debug.cw.core.ui.system.rse;

import com.elnerix.cdt.debug.cw.core.system.model.RsePropertyDefinition;

import org.eclipse.rse.core.model.IPropertySetContainer;
import org.eclipse.rse.ui.SystemConnectionForm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class PropertyControl
{
    private RsePropertyDefinition<Boolean> definition;
    private boolean value;
    private Button button;

    public PropertyControl(SystemConnectionForm form, RsePropertyDefinition<Boolean> definition)
    {
        this.definition = definition;
        this.value = definition.getDefaultValue();
    }

    /** Binds the check box to the definition. */
    public void enableButtonControl(RsePropertyDefinition<Boolean> buttonDefinition)
    {
        definition = buttonDefinition;
    }

    public Control createControl(Composite parent)
    {
        button = new Button(parent, SWT.CHECK);
        button.setText(definition.getLabel());
        button.setToolTipText(definition.getTip());
        button.setSelection(value);
        return button;
    }

    void load(IPropertySetContainer psc)
    {
        value = RsePropertyDefinition.getPropertyValue(psc, definition);
        if (button != null)
            button.setSelection(value);
    }

    /** True when the container's value changed. */
    boolean store(IPropertySetContainer psc)
    {
        if (button != null)
            value = button.getSelection();
        return RsePropertyDefinition.setPropertyValue(psc, definition, value);
    }

    void dispose()
    {
        if (button != null)
            button.dispose();
    }
}
