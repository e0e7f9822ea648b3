/*
 * A document-fragment node that acts as a container for children. It keeps a parent link through
 * the OwnedNode accessors but always reports a null parent node. A deep clone copies only those
 * children that report themselves as cloneable.
 */
package com.aspose.ocr.internal;

public class DocumentFragmentNode extends XmlElement implements OwnedNode {
    /**
     * Read and written only through getParent and setParent; getParentNode ignores it.
     */
    private XmlNode parent;

    protected DocumentFragmentNode(XmlDocument doc) {
        super(doc);
    }

    @Override
    public XmlNode getParent() {
        return parent;
    }

    @Override
    public void setParent(XmlNode value) {
        parent = value;
    }

    @Override
    public String getName() {
        return "#document-fragment";
    }

    @Override
    public String getNodeName() {
        return "#document-fragment";
    }

    @Override
    public int getNodeType() {
        return 11;
    }

    @Override
    public XmlDocument getOwnerDocument()
    {
        return super.getOwnerDocument();
    }

    @Override
    public XmlElement getParentNode()
    {
        return null;
    }

    @Override
    public XmlElement cloneNode(boolean deep) {
        if (deep) {
            XmlDocument doc = getOwnerDocument();
            DocumentFragmentNode frag = new DocumentFragmentNode(doc);
            // Walks the sibling chain from the first child, so a child whose isCloneable is false
            // is simply left out of the copy.
            for (XmlElement n = getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.isCloneable()) {
                    frag.appendChild(n.cloneNode(true));
                }
            }
            return frag;
        } else {
            return new DocumentFragmentNode(getOwnerDocument());
        }
    }
}
