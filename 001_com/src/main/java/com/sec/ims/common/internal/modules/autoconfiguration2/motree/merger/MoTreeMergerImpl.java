/*
 * Produces a new tree from a copy of the target, adding source branches and leaves that the target
 * lacks. Neither input tree is changed. mergeNode walks both trees side by side by child name.
 * Where both sides have a node, the target's node is kept and only its missing children are filled
 * in.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.motree.merger;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

/**
 * Implementation of the MO Tree merger.
 * <p>
 * 
 * 
 */
public class MoTreeMergerImpl implements IMoTreeMerger {
    @Override
    public IMoNode merge(IMoNode source, IMoNode target) throws UnsupportedOperationException {
        Preconditions.checkNotNull(target);
        Preconditions.checkNotNull(source);
        // A target with an "application" child is refused outright, before any copying.
        if (target.getChild("application") != null) {
            throw new UnsupportedOperationException("Unsupported change /application/ branch.");
        }

        // Merging into a deep copy leaves the caller's target untouched.
        IMoNode tree = target.clone();
        mergeNode(tree, source);
        return tree;
    }

    /**
     * Merge given {@code fromThis} node into {@code toThis} node.
     * 
     * @param toThis
     *            node being a merge destination
     * @param fromThis
     *            node containing data to be merged
     */
    private void mergeNode(IMoNode toThis, IMoNode fromThis) throws UnsupportedOperationException {
        // When either side is a leaf, nothing is copied, so an existing target leaf keeps its
        // value.
        if (toThis.isLeaf() || fromThis.isLeaf()) {
            return;
        }

        // A node counts as a list when it has a child named "0". If either side is a list, the
        // whole merge fails with UnsupportedOperationException.
        if (isList(fromThis) || isList(toThis)) {
            throw new UnsupportedOperationException("Unsupported list merge.");
        }

        for (IMoNode fromNode : fromThis) {
            IMoNode toNode = toThis.getChild(fromNode.getName());

            if ((toNode == null)) {
                // The source subtree is cloned, so the result never shares nodes with the source
                // tree.
                toThis.addChild(fromNode.clone());
            } else {
                mergeNode(toNode, fromNode);
            }
        }
    }
    /**
     * Checks that node is array of List node.
     *
     * @param node  to check
     *
     * @return true or false depending on node is array list
     */
    private boolean isList(IMoNode node) {
        return (node.getChild("0") != null);
    }
}
