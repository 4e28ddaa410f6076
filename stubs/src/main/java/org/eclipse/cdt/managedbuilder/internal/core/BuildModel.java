// Stand-in for CDT managed build (org.eclipse.cdt.managedbuilder), which no registry serves:
// the build model of one project, as views on the elements of a plain XML file:
//   <managedProject projectType="base id">
//     <tool id=".."> (a tool definition that tools of configurations derive from) </tool>
//     <configuration artifactName="prog" artifactExtension="elf">
//       <toolChain>
//         <option id=".." superClass=".." value=".."/>  <secondaryOutput id=".."/>
//         <tool id=".." superClass=".." outputPrefix="..">
//           <inputType buildVariable=".."/>
//           <option superClass=".."><listValue value=".."/></option>
// A tool without input types of its own has those of its super class.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IInputType;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOutputType;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BuildModel implements IManagedBuildInfo, IManagedProject
{
    private final Document document;

    private BuildModel(Document document)
    {
        this.document = document;
    }

    public static BuildModel read(InputStream in) throws IOException
    {
        try
        {
            return new BuildModel(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
        }
        catch (Exception e)
        {
            throw new IOException("Unreadable build info: " + e.getMessage(), e);
        }
    }

    public void write(OutputStream out) throws IOException
    {
        try
        {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
        }
        catch (Exception e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }

    public IManagedProject getManagedProject()
    {
        return this;
    }

    public IProjectType getProjectType()
    {
        String baseId = document.getDocumentElement().getAttribute("projectType");
        return () -> baseId;
    }

    public IConfiguration[] getConfigurations()
    {
        return children(document.getDocumentElement(), "configuration").stream().map(Configuration::new)
                .toArray(IConfiguration[]::new);
    }

    static List<Element> children(Element parent, String name)
    {
        List<Element> result = new ArrayList<>();
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && name.equals(n.getNodeName()))
                result.add((Element) n);
        }
        return result;
    }

    static IOption option(Element holder, String id)
    {
        for (Element e : children(holder, "option"))
        {
            // Only the option's own id or its direct superClass attribute is matched, one level
            // deep; CDT's lookup also follows each option's superclass chain, so an option derived
            // through an intermediate option is found there but not in this stub.
            if (id.equals(e.getAttribute("id")) || id.equals(e.getAttribute("superClass")))
                return new Option(e);
        }
        return null;
    }

    static class Configuration implements IConfiguration
    {
        private final Element element;

        Configuration(Element element)
        {
            this.element = element;
        }

        public IToolChain getToolChain()
        {
            return new ToolChain(children(element, "toolChain").get(0));
        }

        public ITool[] getTools()
        {
            return children(children(element, "toolChain").get(0), "tool").stream()
                    .map(e -> new Tool(e.getAttribute("id"), e)).toArray(ITool[]::new);
        }

        public String getArtifactName()
        {
            return element.getAttribute("artifactName");
        }

        public String getArtifactExtension()
        {
            return element.getAttribute("artifactExtension");
        }
    }

    static class ToolChain implements IToolChain
    {
        private final Element element;

        ToolChain(Element element)
        {
            this.element = element;
        }

        public IOption getOptionBySuperClassId(String id)
        {
            return option(element, id);
        }

        public IOutputType[] getSecondaryOutputs()
        {
            return children(element, "secondaryOutput").stream().map(e -> (IOutputType) () -> e.getAttribute("id"))
                    .toArray(IOutputType[]::new);
        }
    }

    /** A tool; a super class that no tool element defines has no element. */
    static class Tool implements ITool
    {
        private final String id;
        private final Element element;

        Tool(String id, Element element)
        {
            this.id = id;
            this.element = element;
        }

        public String getId()
        {
            return id;
        }

        public ITool getSuperClass()
        {
            String superId = element == null ? "" : element.getAttribute("superClass");
            if (superId.isEmpty())
                return null;
            NodeList tools = element.getOwnerDocument().getElementsByTagName("tool");
            for (int i = 0; i < tools.getLength(); i++)
            {
                if (superId.equals(((Element) tools.item(i)).getAttribute("id")))
                    return new Tool(superId, (Element) tools.item(i));
            }
            return new Tool(superId, null);
        }

        public IInputType[] getInputTypes()
        {
            List<Element> own = children(element, "inputType");
            ITool superClass = own.isEmpty() ? getSuperClass() : null;
            if (superClass != null)
                return superClass.getInputTypes();
            return own.stream().map(e -> (IInputType) () -> e.getAttribute("buildVariable")).toArray(IInputType[]::new);
        }

        public String getOutputPrefix()
        {
            return element == null ? "" : element.getAttribute("outputPrefix");
        }

        public IOption getOptionBySuperClassId(String optionId)
        {
            return option(element, optionId);
        }
    }

    static class Option implements IOption
    {
        private final Element element;

        Option(Element element)
        {
            this.element = element;
        }

        public String getStringValue() throws BuildException
        {
            // Whether a string is held is judged by the value attribute alone, so even a list
            // option with a value attribute yields it; CDT throws BuildException whenever the
            // option's value type is not a string type.
            if (!element.hasAttribute("value"))
                throw new BuildException("Option " + element.getAttribute("superClass") + " holds no string");
            return element.getAttribute("value");
        }

        public String[] getStringListValue() throws BuildException
        {
            // This never throws and gives an empty array for an option without listValue children,
            // even a string option; CDT throws BuildException when the option's value type is not
            // a list type.
            return children(element, "listValue").stream().map(e -> e.getAttribute("value")).toArray(String[]::new);
        }
    }
}
