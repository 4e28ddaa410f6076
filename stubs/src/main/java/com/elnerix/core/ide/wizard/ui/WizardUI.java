// Stand-in for the maker's core IDE (com.elnerix.core.ide), which no registry serves: the state
// of a wizard's controls: the selections made (tree items, options), the edit fields, and the
// description's conditions on the selections.
package com.elnerix.core.ide.wizard.ui;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Text;

public class WizardUI
{
    private final Map<String, String> selections = new LinkedHashMap<>();
    private final Map<String, Text> editFields = new HashMap<>();
    private final Map<String, String> editTexts = new HashMap<>();
    private final Map<String, Set<String>> conditions;

    public WizardUI(Map<String, Set<String>> conditions)
    {
        this.conditions = conditions;
    }

    public void addUISelection(String id, String value)
    {
        selections.put(id, value);
    }

    public void removeUISelection(String id)
    {
        selections.remove(id);
    }

    public boolean isSelected(String id)
    {
        return selections.containsKey(id);
    }

    public Map<String, String> getUISelections()
    {
        return Collections.unmodifiableMap(selections);
    }

    /** True when one of the condition's selections is made, or when no condition has the id. */
    public boolean evaluateConditionID(String id)
    {
        Set<String> selected = conditions.get(id);
        return selected == null || selected.stream().anyMatch(selections::containsKey);
    }

    void addEditField(String id, Text text)
    {
        editFields.put(id, text);
        text.setText(editTexts.getOrDefault(id, ""));
        text.addModifyListener(e -> editTexts.put(id, text.getText()));
    }

    public Text getEditFieldById(String id)
    {
        return editFields.get(id);
    }

    public void setEditFieldText(String id, String text)
    {
        editTexts.put(id, text);
        Text field = editFields.get(id);
        if (field != null && !field.isDisposed())
            field.setText(text);
    }

    /** The edit field's text, or null when there is no such field. */
    public String getEditFieldText(String id)
    {
        return editTexts.get(id);
    }
}
