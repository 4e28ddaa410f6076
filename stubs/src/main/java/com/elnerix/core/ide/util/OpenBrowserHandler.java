// Stand-in for the maker's core IDE (com.elnerix.core.ide), which no registry serves:
// the handler of commands that open a documentation page. The page comes with the handler's
// registration (class="...Handler:page"); ${NAME} in it is taken from the environment. A
// browser is a host these machines lack: the handler reports the page it opens on standard
// output instead of starting one.
package com.elnerix.core.ide.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;

public class OpenBrowserHandler extends AbstractHandler implements IExecutableExtension
{
    /** The command that opens the tools' overview page. */
    public static final String OVERVIEW_ID = "com.elnerix.core.ide.commands.overview";

    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

    protected String url;

    public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
    {
        if (data instanceof String)
            url = (String) data;
    }

    /** Opens the page with its environment variables expanded; unset ones stay as they are. */
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        if (url == null)
            throw new ExecutionException("No page for command " + event.getCommand().getId());
        Matcher m = VARIABLE.matcher(url);
        StringBuilder page = new StringBuilder();
        while (m.find())
        {
            String value = System.getenv(m.group(1));
            m.appendReplacement(page, Matcher.quoteReplacement(value != null ? value : m.group()));
        }
        m.appendTail(page);
        System.out.println("Opening page " + page);
        return null;
    }
}
