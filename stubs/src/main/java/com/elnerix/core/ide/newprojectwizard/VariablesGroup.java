// Stand-in for the maker's core IDE (com.elnerix.core.ide), which no registry serves:
// the variables of a new-project wizard's description; those inside a tree item apply only
// while that item is selected.
package com.elnerix.core.ide.newprojectwizard;

import com.elnerix.core.ide.wizard.ui.WizardUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VariablesGroup
{
    /** Each variable as { owner item id or null, name, value }. */
    private final List<String[]> variables = new ArrayList<>();

    void add(String owner, String name, String value)
    {
        variables.add(new String[] { owner, name, value });
    }

    /** Puts the name and value of each variable that the current selections make active. */
    public void getActiveVariableValues(WizardUI wizardUI, Map<String, String> values)
    {
        for (String[] v : variables)
        {
            if (v[0] == null || wizardUI.isSelected(v[0]))
                values.put(v[1], v[2]);
        }
    }
}
