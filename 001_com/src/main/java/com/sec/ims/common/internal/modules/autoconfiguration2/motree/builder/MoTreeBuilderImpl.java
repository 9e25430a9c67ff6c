/*
 * Collects path/value pairs in a sorted map and, on build, turns them into a tree under an
 * internal node named "root". The public methods forward to mBuilder, a state object.
 * ActiveBuilder records parameters and builds, then swaps itself for DisposedBuilder, which
 * rejects all later calls. The inner ActiveBuilder shares mParameters and mBuilder with the outer
 * instance. For each path, buildPart splits off the leaf name, buildChildInternalNode creates or
 * reuses the chain of internal nodes, and addChild attaches the leaf.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.motree.builder;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.MoInternalNode;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.MoLeafNode;

import java.util.Map;
import java.util.Set;

/**
 * MO tree builder implementation.
 * 
 */
public class MoTreeBuilderImpl implements IMoTreeBuilder {
    /** MO tree path delimiter. */
    private static final String PATH_DELIMITER = "/";

    /** Root node key. */
    private static final String ROOT = "ROOT";

    /** MO parameters */
    private final Map<String, String> mParameters = Maps.newTreeMap();

    /** current state of builder */
    private IMoTreeBuilder mBuilder = new ActiveBuilder();

    /**
     * Behaviour depends on the current state object, so the same call records a value before build
     * and throws after it.
     */
    @Override
    public IMoTreeBuilder setParameter(String path, String value)
        throws IllegalStateException, IllegalArgumentException, NullPointerException {
        return mBuilder.setParameter(path, value);
    }

    @Override
    public IMoNode build() throws IllegalStateException, MoTreeBuildException {
        // If the build fails with MoTreeBuildException, the state is not switched, so the builder
        // stays active with its parameters intact.
        return mBuilder.build();
    }

    /**
     * Builder state used after the tree has been built.
     */
    private static class DisposedBuilder implements IMoTreeBuilder {
        /**
         * Stateless terminal state; it needs no access to the outer instance, hence a static
         * nested class.
         */
        @Override
        public IMoTreeBuilder setParameter(String path, String value)
            throws IllegalStateException, IllegalArgumentException, NullPointerException {
            // MO Tree Builder should not be used after it's build.
            throw new IllegalStateException("Called after build()");
        }

        @Override
        public IMoNode build() throws IllegalStateException, MoTreeBuildException {
            // MO Tree Builder should not be used after it's build.
            throw new IllegalStateException("Called again");
        }
    }

    /**
     * Builder state used before the tree has been built.
     * 
     */
    private class ActiveBuilder implements IMoTreeBuilder {
        /**
         * Inner, not static, because it reads and writes the outer mParameters and replaces the
         * outer mBuilder.
         */
        @Override
        public IMoTreeBuilder setParameter(String path, String value)
            throws IllegalStateException, IllegalArgumentException, NullPointerException {
            Preconditions.checkNotNull(path);
            Preconditions.checkNotNull(value);
            Preconditions.checkArgument(path.startsWith(PATH_DELIMITER), "path does not start with \"/\"");
            // Values are never null, checked above, so a non-null lookup means the path is a
            // duplicate. Keys are compared exactly, so "/A/x" and "/a/x" both pass here, even
            // though node names are later lowercased.
            Preconditions.checkState(mParameters.get(path) == null, "value was previously set on the given path");

            mParameters.put(path, value);
            // Returns the outer wrapper, not this state object, so chained calls keep going
            // through the state switch.
            return MoTreeBuilderImpl.this;
        }

        @Override
        public IMoNode build() throws IllegalStateException, MoTreeBuildException {
            IMoNode rootNode = new MoInternalNode(ROOT);

            // The tree map yields paths in sorted order, so a path always comes before any longer
            // path that extends it. For "/a"="1" and "/a/b"="2", leaf "a" is created first, and
            // the second path then fails with MoTreeBuildException. Because 'A' sorts before 'a',
            // with "/A/x" and "/a/x" the later "/a/x" replaces the same lowercased leaf.
            Set<Map.Entry<String, String>> parametersEntrySet = mParameters.entrySet();

            for (Map.Entry<String, String> me : parametersEntrySet) {
                String path = me.getKey();
                String value = me.getValue();
                buildPart(path, value, rootNode);
            }

            // Reached only after every path was added without an exception, so a failed build can
            // be retried.
            mBuilder = new DisposedBuilder();
            return rootNode;
        }

        /**
         * Build MO node tree part, represented by given value, at given path.
         * Method takes subtree rooted at given rootNode, and adds subtree representing
         * value of given path (even the leaf node itself) to it.
         * 
         * @param path
         *            path to be added
         * @param value
         *            value to be set at given path
         * @param rootNode
         *            root node to be updated
         * @throws MoTreeBuildException
         *             if parent of given node cannot be represented as internal node
         */
        private void buildPart(String path, String value, IMoNode rootNode) throws MoTreeBuildException {
            Preconditions.checkNotNull(path);
            Preconditions.checkNotNull(value);
            Preconditions.checkNotNull(rootNode);

            // Paths always start with "/", so the index is at least 0. For "/a/b/c", the index is
            // 4 and the leaf name is "c".
            int lastDelimiterIndex = path.lastIndexOf(PATH_DELIMITER);
            String leafName = path.substring(lastDelimiterIndex + 1, path.length());

            IMoNode leafParent = rootNode;
            // For "/c" this is empty and the leaf goes straight under the root. For "/a/b/c" it is
            // "/a/b", and the chain below receives "a/b" without the leading slash.
            String internalNodesPath = path.substring(0, lastDelimiterIndex);
            if (internalNodesPath.length() > 0) {
                leafParent = buildChildInternalNode(path.substring(1, internalNodesPath.length()), rootNode);
            }

            IMoNode leaf = new MoLeafNode(leafName, value);
            // If an earlier parameter put a leaf where this leaf's parent should be, the parent is
            // a leaf and this throws.
            addChild(leafParent, leaf);
        }

        /**
         * From given path representing chain of internal nodes, build tree of these
         * nodes starting from {@code parentNode} node, and return last node in the chain.
         * 
         * @param internalNodesPath
         *            path of internal nodes to be treated as part of MO tree
         * @param parentNode
         *            parent of first node in the {@code path}
         * @return last node in added chain
         * @throws MoTreeBuildException
         *             if parent of given node cannot be represented as internal node
         */
        private IMoNode buildChildInternalNode(String internalNodesPath, IMoNode parentNode)
            throws MoTreeBuildException {
            Preconditions.checkNotNull(internalNodesPath);
            Preconditions.checkNotNull(parentNode);

            // Checked on entry to each recursive step. For "/a"="1" and "/a/b/c"="2", the second
            // call gets the existing leaf "a" as its parent and throws here.
            if (parentNode.isLeaf()) {
                throw new MoTreeBuildException("Leaf encountered when adding internal nodes. Leaf name: "
                    + parentNode.getName());
            }

            // The limit of 2 splits off only the first segment, so "a/b/c" becomes "a" and "b/c",
            // and the rest is handled by recursion.
            String[] internalNodes = internalNodesPath.split(PATH_DELIMITER, 2);
            String childName = internalNodes[0];
            // Existing nodes are reused, so paths with a common prefix, such as "/a/x" and "/a/y",
            // share one "a" node. A reused child may be a leaf, and a later step rejects it.
            IMoNode child = parentNode.getChild(childName);
            if (child == null) {
                child = new MoInternalNode(childName);
                addChild(parentNode, child);
            }

            if (internalNodes.length > 1) {
                child = buildChildInternalNode(internalNodes[1], child);
            }

            return child;
        }

        /**
         * Try to add child {@code node} to {@code parent} node.
         * <p>
         * If {@code parent} is a leaf node, the child is not added and
         * {@link MoTreeBuildException} is thrown.
         * 
         * @param parent
         *            parent of given node
         * @param child
         *            node to be added
         * @throws MoTreeBuildException
         *             if {@code parent} is a leaf node
         */
        private void addChild(IMoNode parent, IMoNode child) throws MoTreeBuildException {
            Preconditions.checkNotNull(parent);
            Preconditions.checkNotNull(child);

            // Guards against leaves that buildChildInternalNode returns as the last node of a
            // chain, which it does not check itself.
            if (parent.isLeaf() ) {
                throw new MoTreeBuildException("Child node: " + child.getName()
                    + ", can't be added to leaf node: " + parent.getName());
            }
            parent.addChild(child);
        }
    }
}
