/*
 * A tree node that holds one Blob, a parent link and an ordered child list, used to build the
 * block, line, part and symbol hierarchy of recognition. getComponents gathers connected
 * components from the leaves upward, shifting each child's points by that child's bounds origin so
 * the result is in this node's image coordinates. The static helpers offsetResults and
 * resolveResults add the node's own offset and, for resolveResults, its parent's offset as well.
 */
package com.aspose.ocr.internal;

/*
 * Recognition tree node implementation 
 */
public class RecognitionNode
        implements TreeNode
{
    private Blob node;

    /*
     * Parent of this tree node
     */
    private TreeNode<Blob> parent = null;

    @Override
    public IndexedList<TreeNode<Blob>> getChildren()
    {
        return children;
    }

    /*
     * Children of this tree node
     */
    private IndexedList<TreeNode<Blob>> children = null;

    /*
     * Node with nothing behind
     */
    public RecognitionNode(Blob nodeValue)
    {
        // Children start as an empty list, so getChildren never returns null for nodes built here.
        children = new ObjectList<TreeNode<Blob>>();
        node = nodeValue;
    }

    /**
     * Stores the level as the blob type; the recognizer passes 2 to 5 for block, line, part and
     * symbol nodes.
     */
    RecognitionNode(Blob value, int level)
    {
        this(value);
        getNode().setBlobType(level);
    }

    @Override
    public String toString()
    {
        return getNode().toString();
    }

    /*
     * Keeped value
     */
    public Blob getNode()
    {
        return node;
    }

    @Override
    public TreeNode<Blob> getParent()
    {
        return this.parent;
    }

    @Override
    public void setParent(TreeNode value)
    {
        this.parent = (TreeNode<Blob>) value;
    }

    /**
     * Always attaches the child, sets this node as its parent and returns
     * true; calling it twice adds the child twice.
     */
    @Override
    public boolean addChild(TreeNode child)
    {

        child.setParent(this);
        this.children.add((TreeNode<Blob>) child);
        return true;
    }

    @Override
    public Component[] getComponents()
    {
        // A node with no children is a leaf and returns its own blob's components without any
        // shift.
        if (getChildren() == null || getChildren().size() == 0)
            return getNode().getBlobs();

        ObjectList<Component> components = new ObjectList<Component>();
        for (TreeNode child : getChildren())
        {
            Component[] childParts = child.getComponents();
            for (Component part : childParts)
            {
                // translate to parent image coordinates
                GridPoint[] points = part.getParts().clone();
                // Each level of recursion adds one child's origin, e.g. a point (2,3) in a child
                // whose bounds start at (10,5) becomes (12,8); the parts array is cloned first, so
                // translatePoints never receives the child's own array.
                int dx = ((Blob) child.getValue()).getBounds().getX();
                int dy = ((Blob) child.getValue()).getBounds().getY();
                components.add(new Component(BinaryImageUtils.translatePoints(points, dx, dy)));
            }
        }
        Component[] componentList = new Component[components.size()];
        components.copyTo(componentList, 0);
        return componentList;
    }

    public static Component[] offsetResults(TreeNode<Blob> parent1)
    {
        // A root has no offset to add, so its components are returned as produced; any other
        // node's components are shifted by its own bounds origin into its parent's coordinates.
        Component[] temp = parent1.getComponents();
        if (parent1.getParent() == null) return temp;
        int dx = parent1.getValue().getBounds().getX();
        int dy = parent1.getValue().getBounds().getY();
        ObjectList<Component> componentList = new ObjectList<Component>();
        for (Component a : temp)
        {
            // translate to parent image coordinates
            GridPoint[] points = a.getParts().clone();
            componentList.add(new Component(BinaryImageUtils.translatePoints(points, dx, dy)));
        }
        temp = new Component[componentList.size()];
        componentList.copyTo(temp, 0);
        return temp;
    }

    /*
     * Returns components set of specific blob
     */
    public static Component[] resolveResults(TreeNode<Blob> parent)
    {
        // Adds offsets for at most two levels: a root is returned unshifted, a child of the root
        // is shifted once, and any deeper node gets its own origin plus its parent's, whatever its
        // depth.
        if (parent.getParent() == null)
            return parent.getComponents();
        if (parent.getParent().getParent() == null)
            return offsetResults(parent);

        Component[] temp = offsetResults(parent);
        int dx = parent.getParent().getValue().getBounds().getX();
        int dy = parent.getParent().getValue().getBounds().getY();
        ObjectList<Component> componentList = new ObjectList<Component>();
        for (Component a : temp)
        {
            // translate to parent image coordinates
            GridPoint[] points = a.getParts().clone();
            componentList.add(new Component(BinaryImageUtils.translatePoints(points, dx, dy)));
        }
        temp = new Component[componentList.size()];
        componentList.copyTo(temp, 0);
        return temp;
    }

    @Override
    public Object getValue()
    {
        return getNode();
    }
}
