/*
 * Node that holds one named text value and has no children. Every child-related method throws
 * UnsupportedOperationException, so callers must check isLeaf before walking into it. The name is
 * lowercased like internal node names, so leaf lookups by name ignore case as well. Visitors reach
 * it through visitLeaf.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.IMoNodeVisitor;

import java.util.Iterator;

/**
 * Leaf node of MO file structure.
 * <p>
 * Represents leaf elements of MO file,
 * describing a single data descriptor or parameter value.
 * 
 * 
 */
public class MoLeafNode implements IMoNode {
    /** Name of this leaf node */
    private final String mName;

    /** Value of this leaf node */
    private String mValue;

    /**
     * Create MO leaf node of given {@code name} and {@code value}.
     * 
     * @param name  leaf node name
     * @param value   leaf node value
     * @throws NullPointerException if {@code name} is {@code null}
     */
    public MoLeafNode(String name, String value) {
        // The value may be null here, and MoNodeValueReader.canBeRead treats such a leaf as
        // unreadable.
        mName = Preconditions.checkNotNull(name).toLowerCase();
        mValue = value;
    }

    @Override
    public Iterator<IMoNode> iterator() {
        // Throws instead of returning an empty iterator, so a for-each over a leaf fails. This is
        // why listCanBeRead checks isLeaf first.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public void addChild(IMoNode child) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public IMoNode getChild(String name) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public IMoNode getNode(String relativePath) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public MoLeafNode clone() {
        // Strings are immutable, so copying the name and value gives a full deep copy.
        return new MoLeafNode(mName, mValue);
    }

    @Override
    public void accept(IMoNodeVisitor moNodeVisitor) {
        moNodeVisitor.visitLeaf(this);
    }

    @Override
    public void acceptChildren(IMoNodeVisitor moNodeVisitor) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + mName.hashCode();
        // A null value hashes as 0, matching the null handling in equals.
        result = prime * result + (mValue == null ? 0 : mValue.hashCode());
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        MoLeafNode other = (MoLeafNode) obj;
        return other.mName.equals(mName)
                && (other.mValue == null ? mValue == null : other.mValue.equals(mValue));
    }

    @Override
    public void setValue(String newValue) throws UnsupportedOperationException {
        // Unlike the constructor, this rejects null. Once a value is set through here, it is never
        // null again.
        mValue = Preconditions.checkNotNull(newValue);
    }

    @Override
    public String toString() {
        // Returns the raw value, so a leaf converted to a string prints only its value, without
        // its name.
        return getValue();
    }
}
