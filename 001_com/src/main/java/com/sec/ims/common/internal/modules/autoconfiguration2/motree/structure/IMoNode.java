package com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure;

import com.sec.ims.common.internal.modules.autoconfiguration2.motree.IMoNodeVisitor;

/**
 * Backing entity for MO processing.
 * 
 */
public interface IMoNode extends Iterable<IMoNode>, Cloneable {
    /**
     * Get node name.
     * <p>
     * In case of leaf nodes, it is the same as its {@code name} tag value.
     * 
     * @return node name
     */
    public String getName();

    /**
     * Get node value.
     * 
     * @return node value
     * @throws UnsupportedOperationException  if node does not have value
     */
    public String getValue() throws UnsupportedOperationException;

    /**
     * Set node value.
     * <p>
     * In case of leaf nodes, it is the same as its {@code value} tag value.
     * 
     * @param newValue new leaf node value
     * @throws UnsupportedOperationException if node does not have value
     */
    public void setValue(String newValue) throws UnsupportedOperationException;

    /**
     * Add child node to node's children.
     * <p>
     * If given node already has node with same name in its children,
     * it will be overwritten with {@code child} node.
     * 
     * @param child
     *            child node to be added to node
     * @throws UnsupportedOperationException
     *             if current node does not support adding children
     */
    public void addChild(IMoNode child) throws UnsupportedOperationException;

    /**
     * Look for node of given {@code name} in this node's children.
     * <p>
     * If node has any child of given name, it will be returned.
     * If no such child exists, {@code null} will be returned.
     * 
     * @param name
     *            name of child to be found
     * @return child node of given name,
     *         {@code null} if no such child is found
     * @throws UnsupportedOperationException
     *             if current node does not support getting children
     */
    public IMoNode getChild(String name) throws UnsupportedOperationException;

    /**
     * Return MO node at given relative location.
     * <p>
     * The returned node can also be a leaf node.
     * If node with given relative path does not exist,
     * {@code null} will be returned.
     * 
     * @param relativePath
     *            relative path to node
     * @return MO node at a given path,
     *         {@code null} if no such node is found
     * @throws UnsupportedOperationException
     *             if current node does not support getting children
     */
    public IMoNode getNode(String relativePath) throws UnsupportedOperationException;

    /**
     * Inspect node to check if it is a leaf node.
     * 
     * @return {@code true} if node is leaf,
     *         {@code false} otherwise.
     */
    public boolean isLeaf();

    /**
     * Create and return deep copy of own node.
     * 
     * @return deep copy of own node
     */
    public IMoNode clone();

    /**
     * Call {@code openBranch} and {@code closeBranch}, or {@code visitLeaf}
     * on given visitor, depending on node type (internal or leaf).
     * <p>
     * Internal nodes visit their children between opening and closing the branch.
     * 
     * @param nodeVisitor
     *            visitor to be called back
     * 
     */
    void accept(IMoNodeVisitor nodeVisitor);

    /**
     * Process all children of this node recursively,
     * using {@code moNodeVisitor} for visiting each branch and leaf.
     * <p>
     * Default implementation iterates over children nodes of this
     * MO node and calls {@link #accept(IMoNodeVisitor)} on
     * each of them.
     * 
     * @param moNodeVisitor
     *            visitor to be called back
     * @throws UnsupportedOperationException 
     *            if current node does not support operation on children
     */
    void acceptChildren(IMoNodeVisitor moNodeVisitor) throws UnsupportedOperationException;
}
