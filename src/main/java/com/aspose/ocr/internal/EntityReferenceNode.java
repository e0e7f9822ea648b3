/*
 * An entity reference node whose name is added to the document's name table. It finds the matching
 * EntityDeclaration by name in the document type's entity map and derives its value text from that
 * declaration's notation name and base URI. On expansion it fills itself with deep clones of the
 * declaration's children. Its node value is always null and cannot be set.
 */
package com.aspose.ocr.internal;

public class EntityReferenceNode extends XmlNode implements OwnedNode
{
    private String entityName;

    /**
     * The parent link for OwnedNode; it is separate from the node value, which is always null.
     */
    private XmlNode value;

    protected EntityReferenceNode(String name, XmlDocument doc)
    {
        super(doc);
        Preconditions.checkNotNull(name);
        entityName = doc.getNameTable().add(name);
    }
    
    @Override
    public XmlNode getParent()
    {
        return value;
    }

    
    @Override
    public void setParent(XmlNode value)
    {
        this.value = value;
    }

    
    @Override
    public String getBaseUri()
    {
        return super.getBaseUri();
    }

    /**
     * Yields null when the document has no document type, the type has no entity map, or the named
     * item is not an EntityDeclaration.
     */
    private EntityDeclaration findEntityDeclaration()
    {
        DocumentTypeNode dtd = getOwnerDocument().getDocumentType();
        if (dtd == null)
        {
            return null;
        }
        if (dtd.getEntities() == null)
        {
            return null;
        }
        XmlElement decl = dtd.getEntities().getNamedItem(getNodeName());
        return decl instanceof EntityDeclaration ? (EntityDeclaration)decl : null;
    }

    @Override
    String getValueText()
    {
        EntityDeclaration entDecl = findEntityDeclaration();

        if (entDecl == null)
        {
            return StringFormat.EMPTY;
        }
        // There are three cases. With no notation name, the result is the base URI. With a
        // notation but no base URI, the result is the notation name. With both, the result is the
        // notation name resolved against the base URI, through the document's resolver when it has
        // one and otherwise by building a new Uri.
        if (entDecl.getNotationName() == null || entDecl.getNotationName().length() == 0)
        {
            return entDecl.getBaseUri();
        }
        else if (entDecl.getBaseUri() == null || entDecl.getBaseUri().length() == 0)
        {
            return entDecl.getNotationName();
        }
        else
        {
            Uri baseUri = null;
            try {
                baseUri = new Uri(entDecl.getBaseUri());
            } catch (UriFormatException e)
            {

            }

            XmlResolver resolver = getOwnerDocument().getResolver();
            return resolver != null ? resolver.resolve(baseUri, entDecl.getNotationName()).toString()
                    : new Uri(baseUri, entDecl.getNotationName()).toString();
        }
    }

    
    @Override
    public boolean isLeaf()
    {
        return true;
    }

    
    @Override
    public String getName()
    {
        return entityName;
    }

    
    @Override
    public String getNodeName()
    {
        return entityName;
    }

    
    @Override
    public int getNodeType()
    {
        return 5;
    }

    
    @Override
    public String getNodeValue()
    {
        return null;
    }

    
    @Override
    public void setNodeValue(String value)
    {
        throw new XmlException("entity reference cannot be set value.");
    }

    
    @Override
    public XmlElement cloneNode(boolean deep)
    {
        return new EntityReferenceNode(getNodeName(), getOwnerDocument());
    }

    /**
     * Does nothing if the node already has children or the document has no type. An unknown entity
     * expands to one empty text node; a known one expands to a deep clone of each of the
     * declaration's children, in order.
     */
    void expandEntityReference()
    {
        if (getFirstChild() != null)
        {
            return;
        }
        if (getOwnerDocument().getDocumentType() == null)
        {
            return;
        }
        EntityDeclaration entDecl = findEntityDeclaration();
        if (entDecl == null)
        {
            insertChild(getOwnerDocument().createTextNode(StringFormat.EMPTY), null, false, true);
        }
        else
        {
            for (int i = 0; i < entDecl.getChildNodes().size(); i++)
            {
                insertChild(entDecl.getChildNodes().get(i).cloneNode(true), null, false, true);
            }
        }
    }
}
