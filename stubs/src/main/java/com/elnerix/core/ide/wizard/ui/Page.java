// Stand-in for the maker's core IDE (com.elnerix.core.ide), which no registry serves: a
// new-project wizard page built from a <page> of the description (see WizardInfo): a tree of
// items and edit fields. The selected tree item is the page's selection in the wizard UI.
package com.elnerix.core.ide.wizard.ui;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Page extends WizardPage
{
    /** The description item behind a tree item. */
    public static class WizardTreeItem
    {
        private final Element element;

        WizardTreeItem(Element element)
        {
            this.element = element;
        }

        /** The item's attribute of that name, or null. */
        public static Object query(WizardTreeItem item, String name)
        {
            return item.element.hasAttribute(name) ? item.element.getAttribute(name) : null;
        }
    }

    private final Element element;
    private final WizardUI wizardUI;
    private String selectedId;

    public Page(Element element, WizardUI wizardUI)
    {
        super(element.getAttribute("id"));
        setTitle(element.getAttribute("title"));
        this.element = element;
        this.wizardUI = wizardUI;
    }

    public void createControl(Composite parent)
    {
        Composite control = new Composite(parent, SWT.NONE);
        control.setLayout(new FillLayout());
        Composite body = new Composite(control, SWT.NONE);
        body.setLayout(new GridLayout(2, false));
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeName().equals("tree"))
            {
                Tree tree = new Tree(body, SWT.BORDER | SWT.SINGLE);
                tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
                addItems(tree, null, (Element) n);
                tree.addSelectionListener(new SelectionAdapter()
                {
                    public void widgetSelected(SelectionEvent e)
                    {
                        select((TreeItem) e.item);
                    }
                });
            }
            else if (n.getNodeName().equals("edit"))
            {
                Element edit = (Element) n;
                Label label = new Label(body, SWT.NONE);
                label.setText(edit.getAttribute("label"));
                Text text = new Text(body, SWT.BORDER);
                text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
                label.setVisible(!"true".equals(edit.getAttribute("hidden")));
                text.setVisible(label.getVisible());
                wizardUI.addEditField(edit.getAttribute("id"), text);
            }
        }
        setControl(control);
    }

    private void addItems(Tree tree, TreeItem parent, Element holder)
    {
        for (Node n = holder.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeName().equals("item"))
            {
                TreeItem item = parent == null ? new TreeItem(tree, SWT.NONE) : new TreeItem(parent, SWT.NONE);
                item.setText(((Element) n).getAttribute("name"));
                item.setData(new WizardTreeItem((Element) n));
                addItems(tree, item, (Element) n);
            }
        }
    }

    private void select(TreeItem item)
    {
        if (selectedId != null)
            wizardUI.removeUISelection(selectedId);
        selectedId = item.getData() instanceof WizardTreeItem ? (String) WizardTreeItem.query((WizardTreeItem) item.getData(), "id") : null;
        if (selectedId != null)
            wizardUI.addUISelection(selectedId, item.getText());
    }
}
