/*
 * An element node whose prefix, local name and namespace URI are kept together as one
 * QualifiedName from the owner document's name cache. When it is created, it copies each attribute
 * default from the document type's attribute list for its local name and marks those attributes as
 * defaults. Its attribute map is created on first use. A clone is built through the owner document
 * and always gets copies of the attributes, but it gets copies of the children only when deep is
 * set.
 */
package com.aspose.ocr.internal;

public class ElementNode extends XmlNode implements OwnedNode
{
    private AttributeMap attributes;

    private QualifiedName qualifiedName;

    private XmlNode parent;

    private boolean childrenCleared;

    private OwnerInfo ownerInfo;

    /**
     * When atomizedNames is false, a null prefix or namespace becomes an empty string and all
     * three names are added to the name table first. When it is true, the names are used as given.
     */
    ElementNode(String prefix, String localName, String namespaceUri, XmlDocument doc, boolean atomizedNames)
    {
        super(doc);
       
        if (!atomizedNames)
        {
            if (prefix == null)
            {
                prefix = StringFormat.EMPTY;
            }
            if (namespaceUri == null)
            {
                namespaceUri = StringFormat.EMPTY;
            }
            Preconditions.checkNotNull(localName);
            prefix = doc.getNameTable().add(prefix);
            localName = doc.getNameTable().add(localName);
            namespaceUri = doc.getNameTable().add(namespaceUri);
        }
        qualifiedName = doc.getNameCache().add(prefix, localName, namespaceUri, true);

        // Defaults apply only when the document already has a document type with an attribute list
        // for this local name. Definitions without a default value are skipped.
        if (doc.getDocumentType() != null)
        {
            AttributeList attList = doc.getDocumentType().getDocType().getAttributeLists().get(localName);
            if (attList != null)
            {
                for (int i = 0; i < attList.getAttributeDefinitions().size(); i++)
                {
                    AttributeDefinition attDef = attList.getAttributeDefinition(i);
                    if (attDef.getDefaultValue() != null)
                    {
                        // setAttribute fills the lazily created map, so the lookup right after it
                        // finds the new attribute to flag as a default.
                        setAttribute(attDef.getName(), attDef.getDefaultValue());
                        getAttributes().get(attDef.getName()).markAsDefault();
                    }
                }
            }
        }
    }

    @Override
    public XmlNode getParent()
    {
        return parent;
    }


    @Override
    public void setParent(XmlNode value)
    {
        parent = value;
    }

    @Override
    public AttributeMap getAttributes()
    {
        if (attributes == null)
        {
            attributes = new AttributeMap(this);
        }
        return attributes;
    }


    @Override
    public String getTextContent()
    {
        return super.getTextContent();
    }

    /**
     * With removeAll false, only childrenCleared is set and the children stay. With true, the flag
     * is cleared and the first child is removed repeatedly until none remain.
     */
    public void clearChildren(boolean removeAll)
    {
        childrenCleared = !removeAll;
        if (removeAll)
        {
            while (getFirstChild() != null)
            {
                removeChild(getFirstChild());
            }
        }
    }

    @Override
    public String getName()
    {
        return qualifiedName.localName;
    }

    @Override
    public String getNodeName()
    {
        return qualifiedName.resolveName(getOwnerDocument().getNameCache());
    }

    @Override
    public String getNamespaceUri()
    {
        return qualifiedName.namespaceUri;
    }

    @Override
    public XmlElement getNextSibling()
    {
        // A next sibling is returned only when there is a parent node and that parent's stored
        // parent link is not this element; otherwise the result is null.
        return getParentNode() != null && ((OwnedNode) getParentNode()).getParent() != this ? getNextLink() : null;
    }

    @Override
    public int getNodeType()
    {
        return 1;
    }


    @Override
    public XmlDocument getOwnerDocument()
    {
        return super.getOwnerDocument();
    }

    @Override
    public String getPrefix()
    {
        return qualifiedName.prefix;
    }


    @Override
    public XmlElement getParentNode()
    {
        return super.getParentNode();
    }

    @Override
    void setOwnerInfo(OwnerInfo value)
    {
        ownerInfo = value;
    }


    @Override
    public XmlElement cloneNode(boolean deep)
    {
        ElementNode clonedElement = getOwnerDocument().createElement(qualifiedName.prefix, qualifiedName.localName,
                qualifiedName.namespaceUri, true);

        // Attributes are copied even for a shallow clone. Each one is cloned rather than reused,
        // because setAttributeNode rejects an attribute that already reports an owner element.
        for (int i = 0; i < getAttributes().size(); i++)
        {
            clonedElement.setAttributeNode((AttributeNode) getAttributes().get(i).cloneNode(true));
        }

        if (deep)
        {
            for (int i = 0; i < getChildNodes().size(); i++)
            {
                clonedElement.appendChild(getChildNodes().get(i).cloneNode(true), false);
            }
        }

        return clonedElement;
    }


    @Override
    public void normalize()
    {
        super.normalize();
    }


    /**
     * Updates the value if an attribute with this name exists. Otherwise it creates one through
     * the owner document, sets its value and then adds it to the map.
     */
    public void setAttribute(String name, String value)
    {
        AttributeNode attr = getAttributes().get(name);
        if (attr == null)
        {
            attr = getOwnerDocument().createAttribute(name);
            attr.setValue(value);
            getAttributes().setNamedItem(attr);
        }
        else
        {
            attr.setValue(value);
        }
    }

    public AttributeNode setAttributeNode(AttributeNode newAttr)
    {
        // If the map hands back the node just added, the result is null. Otherwise it is the
        // attribute that was returned, or null when that result is not an AttributeNode.
        if (newAttr.getOwnerElement() != null)
        {
            throw new NotImplementedException("Specified attribute is already an attribute of another element.");
        }
        XmlElement ret = getAttributes().setNamedItem(newAttr);
        AttributeNode ret1 = ret instanceof AttributeNode ? (AttributeNode) ret : null;
        return (ret1 == newAttr) ? null : ret1;
    }
}
