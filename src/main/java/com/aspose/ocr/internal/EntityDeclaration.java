/*
 * An entity declaration node. It holds the entity's name, public and system ids, notation name,
 * and the document's base URI as it was at creation. Its content is built lazily: the first
 * getParent call with no replacement set looks up the entity in the document type, parses its text
 * through an EntityParser, and inserts each node the document selects from that parser as a child.
 */
package com.aspose.ocr.internal;

public class EntityDeclaration extends XmlElement implements OwnedNode 
{
    private String entityName;

    private String publicId;

    private String systemId;

    private String notationName;
    
    private String baseUri;

    /**
     * Read and written through getParent and setParent; once it is set, getParent returns it
     * without expanding.
     */
    private XmlNode replacement;

    /**
     * Set before expansion runs, so expansion is tried at most once even when it produces no
     * children.
     */
    private boolean expanded;


    EntityDeclaration(String name, String pubId, String sysId, String ndata, XmlDocument doc)
    {
        super(doc);
        entityName = doc.getNameTable().add(name);
        this.publicId = pubId;
        this.systemId = sysId;
        this.notationName = ndata;
        this.baseUri = doc.getBaseUri();
    }


    @Override
    public XmlNode getParent()
    {
        if (replacement != null)
        {
            return replacement;
        }
        if (!expanded)
        {
            expanded = true;
            expandReplacement();
        }
        return replacement;
    }

    @Override
    public void setParent(XmlNode value)
    {
        replacement = value;
    }

    @Override
    public String getBaseUri()
    {
        return baseUri;
    }

    @Override
    public String getTextContent()
    {
        return super.getTextContent();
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
        return 6;
    }

    public String getNotationName()
    {
        return notationName;
    }



    @Override
    public XmlElement cloneNode(boolean deep)
    {
        throw new NotImplementedException("This operation is not supported.");
    }

    /**
     * Returns without adding children when there is no document type or it defines no entity with
     * this name.
     */
    private void expandReplacement()
    {
        if (replacement != null)
        {
            return;
        }

        DocumentTypeNode dtd = getOwnerDocument().getDocumentType();
        if (dtd == null)
        {
            return;
        }

        EntityDefinition ent = dtd.getDocType().getEntities().get(entityName);
        if (ent == null)
        {
            return;
        }

        EntityContext context = createContext();
        EntityReader reader = new EntityReader(getOwnerDocument().getNameTable(),
                context, dtd != null ? dtd.getDocType() : null, getBaseUri(), getPublicId(), getSystemId(), null);
        EntityParser subparser  = new EntityParser(ent.getContent(), 1, reader);
        subparser.setResolver(getOwnerDocument().getResolver());

        XmlElement child;
        // Pulls nodes one at a time until selectNode returns null, and passes each to insertChild
        // with a null reference node.
        while ((child = getOwnerDocument().selectNode(subparser)) != null)
        {
            insertChild(child, null, false, false);
        }
    }

}
