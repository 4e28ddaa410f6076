// Stand-in for the maker's core IDE (com.elnerix.core.ide), which no registry serves: the
// description of a new-project wizard, a plain XML file of the plug-in that registers it:
//   <wizard title="..">
//     <page id=".." title="..">
//       <tree> <item name=".." id=".."> <variable name=".." value=".."/>
//                                       <file src="path in the plug-in" dest="path in the project"/>
//                                       <item ..> (nested items) </item> </item> </tree>
//       <edit id=".." label=".." hidden="true"/> </page>
//     <condition id=".." selected="item ids, separated by spaces"/>
//     <variable name=".." value=".."/>   (outside items: always active)
//     <contributor class=".."/>
// Variables and files inside an item apply while that item is selected.
package com.elnerix.core.ide.newprojectwizard;

import com.elnerix.core.ide.wizard.ui.WizardUI;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WizardInfo
{
    /** The base of the contributors that a description names. */
    public static abstract class Contributor implements IContributor
    {
    }

    private final Bundle bundle;
    private final Element root;
    private final VariablesGroup variables = new VariablesGroup();
    private final Map<String, Set<String>> conditions = new HashMap<>();
    private final List<IContributor> contributors = new ArrayList<>();

    private WizardInfo(Bundle bundle, Element root) throws ReflectiveOperationException
    {
        this.bundle = bundle;
        this.root = root;
        for (Element e : elements("variable"))
            variables.add(owner(e), e.getAttribute("name"), e.getAttribute("value"));
        for (Element e : elements("condition"))
            conditions.put(e.getAttribute("id"), new HashSet<>(Arrays.asList(e.getAttribute("selected").trim().split("\\s+"))));
        for (Element e : elements("contributor"))
            contributors.add((IContributor) bundle.loadClass(e.getAttribute("class")).getDeclaredConstructor().newInstance());
    }

    /** Reads the description at the path in the bundle. */
    public static WizardInfo load(Bundle bundle, String path) throws CoreException
    {
        try (InputStream in = bundle.getEntry(path).openStream())
        {
            return new WizardInfo(bundle, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
        }
        catch (Exception e)
        {
            throw new CoreException(Status.error("The wizard description " + path + " can't be read", e));
        }
    }

    private List<Element> elements(String name)
    {
        List<Element> result = new ArrayList<>();
        NodeList list = root.getElementsByTagName(name);
        for (int i = 0; i < list.getLength(); i++)
            result.add((Element) list.item(i));
        return result;
    }

    /** The id of the item that holds the element, or null outside items. */
    private static String owner(Element e)
    {
        Node parent = e.getParentNode();
        return parent.getNodeName().equals("item") ? ((Element) parent).getAttribute("id") : null;
    }

    public String getTitle()
    {
        return root.getAttribute("title");
    }

    public List<Element> getPageElements()
    {
        return elements("page");
    }

    public VariablesGroup getVariables()
    {
        return variables;
    }

    public Map<String, Set<String>> getConditions()
    {
        return conditions;
    }

    /**
     * Creates and opens the project, copies into it the files that the selections make active
     * (their destinations evaluated against the variables), then tells the contributors.
     */
    public IProject createProject(String name, WizardUI wizardUI, IProgressMonitor monitor) throws CoreException
    {
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
        project.create(monitor);
        project.open(monitor);
        VariablesScope scope = new VariablesScope(wizardUI);
        scope.enterNestedScope(variables);
        for (Element e : elements("file"))
        {
            String owner = owner(e);
            if (owner != null && !wizardUI.isSelected(owner))
                continue;
            try (InputStream in = bundle.getEntry(e.getAttribute("src")).openStream())
            {
                project.getFile(scope.evaluateString(e.getAttribute("dest"))).create(in, true, monitor);
            }
            catch (IOException ex)
            {
                throw new CoreException(Status.error("The template file " + e.getAttribute("src") + " can't be read", ex));
            }
        }
        scope.leaveNestedScope();
        for (IContributor contributor : contributors)
            contributor.projectWasCreated(project, wizardUI, this);
        return project;
    }
}
