/*
 * Mutable branch node that holds named children in a hash map, keyed by lowercased name. Its own
 * name is lowercased as well, so all lookups ignore case. getNode resolves slash-separated
 * relative paths one segment at a time through child nodes. accept drives a visitor depth-first,
 * wrapping the children between openBranch and closeBranch. Child order is not defined.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.IMoNodeVisitor;

import java.util.Iterator;
import java.util.Map;

/**
 * Internal node of MO file structure.
 * <p>
 * Class represents {@code interiorNode} element of a MO file.
 * 
 */
public class MoInternalNode implements IMoNode {
    /** Children nodes */
    private final Map<String, IMoNode> mChildren = Maps.newHashMap();

    /** Name of this node */
    private final String mName;

    /**
     * Create MO node of given {@code name}.
     * 
     * @param name
     *            node name value
     * @throws NullPointerException
     *             if {@code name} is {@code null}
     */
    public MoInternalNode(String name) {
        // Lowercasing here and in addChild keeps names and map keys in step. For example, new
        // MoInternalNode("ROOT") reports the name "root".
        mName = Preconditions.checkNotNull(name).toLowerCase();
    }

    @Override
    public Iterator<IMoNode> iterator() {
       // Hash map order, so iteration, clone and visitor order follow no insertion or name order.
       return mChildren.values().iterator();
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getValue() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addChild(IMoNode child) {
        Preconditions.checkNotNull(child);

        // A child with the same name, ignoring case, replaces the earlier one. Adding "X" after
        // "x" leaves only the "X" node.
        mChildren.put(child.getName().toLowerCase(), child);
    }

    @Override
    public IMoNode getChild(String name) {
        return mChildren.get(Preconditions.checkNotNull(name).toLowerCase());
    }

    @Override
    public IMoNode getNode(String relativePath) {
        Preconditions.checkNotNull(relativePath);

        IMoNode node;
        // Resolves one segment per call. For "a/b/c", it looks up child "a" and then asks that
        // child for "b/c". A missing or leaf child on the way gives null.
        int firstSlashIndex = relativePath.indexOf('/');
        if (firstSlashIndex == -1) {
            node = mChildren.get(relativePath.toLowerCase());

        } else {
            String name = relativePath.substring(0, firstSlashIndex);
            IMoNode child = mChildren.get(name.toLowerCase());
            if (child == null || child.isLeaf()) {
                node = null;
            } else {
                node = child.getNode(relativePath.substring(firstSlashIndex + 1, relativePath.length()));
            }
        }

        return node;
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public MoInternalNode clone() {
        // Deep copy: each child is cloned recursively, so the copy shares no nodes with this one.
        MoInternalNode copy = new MoInternalNode(mName);

        Iterator<IMoNode> childrenIterator = iterator();
        while (childrenIterator.hasNext()) {
            copy.addChild(childrenIterator.next().clone());
        }

        return copy;
    }

    @Override
    public void accept(IMoNodeVisitor moNodeVisitor) {
        // The children are visited between open and close, so a visitor sees the calls nested like
        // the tree, for example open a, visit leaf, close a.
        moNodeVisitor.openBranch(this);
        acceptChildren(moNodeVisitor);
        moNodeVisitor.closeBranch(this);
    }

    @Override
    public void acceptChildren(IMoNodeVisitor moNodeVisitor) {
        Iterator<IMoNode> childrenIterator = iterator();
        while (childrenIterator.hasNext()) {
            childrenIterator.next().accept(moNodeVisitor);
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same fields as equals, name and the child map, so equal trees give equal hash
        // codes. Both recurse through the whole subtree.
        result = prime * result + mChildren.hashCode();
        result = prime * result + mName.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match, so a subclass instance is never equal to this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        MoInternalNode other = (MoInternalNode) obj;
        return other.mName.equals(mName) && other.mChildren.equals(mChildren);
    }

    @Override
    public void setValue(String newValue) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }
}
