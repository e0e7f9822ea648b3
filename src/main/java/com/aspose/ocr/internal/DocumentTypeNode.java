/*
 * Represents a document type declaration. It either builds a DtdDefinition from the name, public
 * id, system id and internal subset, using the owner document's name table and resolver, or takes
 * one that is already built. It then mirrors the definition's entities and notations into two
 * NodeMaps of declaration nodes owned by the same document. Its name comes from the definition,
 * and a clone shares that definition whatever the deep flag says.
 */
package com.aspose.ocr.internal;

public class DocumentTypeNode extends XmlNode {

    NodeMap entities;
    NodeMap notations;
    private DtdDefinition docType;

    protected DocumentTypeNode(String docTypeName, String publicId, String systemId, String internalSubset, XmlDocument doc) {
        super(doc);
        // The resolver and identifiers are set on the builder before build, so the definition is
        // read with them against this node's base URI.
        DtdBuilder builder = new DtdBuilder(getBaseUri(), new UriContext(""), doc.getNameTable());
        builder.setResolver(doc.getResolver());
        builder.setIdentifiers(docTypeName, publicId, systemId, internalSubset);
        this.docType = builder.build();
        buildChildren();
    }

    DocumentTypeNode(DtdDefinition dtd, XmlDocument doc) {
        super(doc);
        this.docType = dtd;
        buildChildren();
    }

    /**
     * Needs docType set first. Each call replaces both maps with fresh ones, so declarations are
     * never doubled, and each entry is cast to its definition type.
     */
    private void buildChildren() {
        entities = new NodeMap(this);
        notations = new NodeMap(this);
        for (DeclarationEntry dtdEntity : getDocType().getEntities().getEntries()) {
            EntityDefinition ent = (EntityDefinition) dtdEntity;
            EntityDeclaration entity = new EntityDeclaration(ent.getName(), ent.getPublicId(), ent.getSystemId(), ent.getNotationName(), getOwnerDocument());
            this.entities.add(entity);
        }
        for (DeclarationEntry dtdNotation : getDocType().getNotations().getEntries()) {
            NotationDefinition nt = (NotationDefinition) dtdNotation;
            NotationDeclaration notation = new NotationDeclaration(nt.getName(), nt.getPublicId(), nt.getSystemId(), nt.getBaseUri(), getOwnerDocument());
            this.notations.add(notation);
        }
    }

    DtdDefinition getDocType() {
        return docType;
    }

    public NodeMap getEntities() {
        return entities;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public String getName() {
        return docType.getName();
    }

    @Override
    public String getNodeName() {
        return docType.getName();
    }

    @Override
    public int getNodeType() {
        return 10;
    }

    @Override
    public XmlElement cloneNode(boolean deep) {
        return new DocumentTypeNode(docType, getOwnerDocument());
    }
}
