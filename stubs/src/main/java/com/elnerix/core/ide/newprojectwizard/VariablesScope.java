// Stand-in for the maker's core IDE (com.elnerix.core.ide), which no registry serves: evaluates
// text against nested scopes of active variables.
package com.elnerix.core.ide.newprojectwizard;

import com.elnerix.core.ide.wizard.ui.WizardUI;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VariablesScope
{
    private static final Pattern REFERENCE = Pattern.compile("\\$\\(([^)]+)\\)");
    private static final int MAX_DEPTH = 16;

    private final WizardUI wizardUI;
    private final Deque<Map<String, String>> scopes = new ArrayDeque<>();

    public VariablesScope(WizardUI wizardUI)
    {
        this.wizardUI = wizardUI;
    }

    public void enterNestedScope(VariablesGroup group)
    {
        Map<String, String> values = new HashMap<>();
        group.getActiveVariableValues(wizardUI, values);
        scopes.push(values);
    }

    public void leaveNestedScope()
    {
        scopes.pop();
    }

    /**
     * Replaces each $(name) by the value of the innermost variable of that name, else by the
     * text of the edit field of that id; references in the values are evaluated too. Unknown
     * references stay as they are.
     */
    public String evaluateString(String text)
    {
        return evaluate(text, 0);
    }

    private String evaluate(String text, int depth)
    {
        Matcher m = REFERENCE.matcher(text);
        StringBuilder result = new StringBuilder();
        while (m.find())
        {
            String value = lookup(m.group(1));
            if (value == null || depth >= MAX_DEPTH)
                value = m.group();
            else
                value = evaluate(value, depth + 1);
            m.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        m.appendTail(result);
        return result.toString();
    }

    private String lookup(String name)
    {
        for (Map<String, String> scope : scopes)
        {
            if (scope.containsKey(name))
                return scope.get(name);
        }
        return wizardUI.getEditFieldText(name);
    }
}
