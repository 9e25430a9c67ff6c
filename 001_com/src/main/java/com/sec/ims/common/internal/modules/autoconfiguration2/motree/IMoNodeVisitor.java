package com.sec.ims.common.internal.modules.autoconfiguration2.motree;

import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.MoInternalNode;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.MoLeafNode;

/**
 * Visits MO tree branches and leaves.
 * <p>
 * Methods for each TNDS element will be called in recursive fashion,
 * 
 */
public interface IMoNodeVisitor {
    /**
     * Invoked when a branch node {@code <internalNode>} is opened.
     * 
     * @param internalNode
     *            branch node.
     */
    void openBranch(MoInternalNode internalNode);

    /**
     * Invoked when a branch node {@code </internalNode>} has been closed.
     * 
     * @param internalNode
     *            branch node.
     */
    void closeBranch(MoInternalNode internalNode);

    /**
     * Invoked when a leaf node {@code value} is visited.
     * 
     * @param leafNode
     *            leaf node.
     */
    void visitLeaf(MoLeafNode leafNode);
}
