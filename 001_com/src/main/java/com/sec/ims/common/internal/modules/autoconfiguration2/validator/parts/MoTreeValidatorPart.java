/*
 * Checks that the nodes a configuration tree does contain have the shape described by a set of
 * rule paths. The rule paths are built into a rules tree on first use. validate then walks the
 * configuration and the rules tree side by side. It flags nodes whose leaf or inner kind differs
 * from the matching rule node, and children of "{int}" rule positions whose names are not
 * integers. Configuration nodes that are absent are never reported, so presence of required nodes
 * is left to other parts.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.validator.parts;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sec.ims.common.external.business.configurationmanager.IValidationError;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.builder.IMoTreeBuilder;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.builder.MoTreeBuilderImpl;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.utils.Lazy;

import java.util.HashSet;
import java.util.Set;

public class MoTreeValidatorPart implements IValidatorPart {

    private Lazy<Set<String>> mRules;
    /**
     * Each rule path is set as a builder parameter so the builder creates the path's nodes. Only
     * the resulting structure is compared; leaf values of the rules tree are never read. Builder
     * failures surface as IllegalArgumentException from mRulesTree.get() inside validate.
     */
    private final Lazy<IMoNode> mRulesTree = Lazy.createLoader(new Lazy.ILoader<IMoNode>() {

        @Override
        public IMoNode load() {
            final MoTreeBuilderImpl moBuilder = new MoTreeBuilderImpl();
            for (final String rule : mRules.get()) {
                moBuilder.setParameter(rule, "VALUE");
            }
            try {
                return moBuilder.build();
            } catch (final IllegalStateException e) {
                throw new IllegalArgumentException("Argument causes illegal state exception.", e);
            } catch (final IMoTreeBuilder.MoTreeBuildException e) {
                throw new IllegalArgumentException("Illegal arguments.", e);
            }
        }
    });

    @Inject
    public MoTreeValidatorPart(@Named("mo_part_rules") final Lazy<Set<String>> rules) {
        mRules = Preconditions.checkNotNull(rules);
    }

    @Override
    public Set<IValidationError> validate(final IMoNode configurationRoot) throws NullPointerException {
        Preconditions.checkNotNull(configurationRoot);
        final Set<IValidationError> errors = new HashSet<>();
        // The breadcrumb starts empty, so reported paths begin with "/", for example
        // "/application/0".
        processMoTreeValidation(configurationRoot, mRulesTree.get(), "", errors);
        return errors;
    }

    private void processMoTreeValidation(final IMoNode tree,
                                         final IMoNode rulesTree,
                                         final String breadcrumb,
                                         final Set<IValidationError> errors) {
        for (final IMoNode rulesNode : rulesTree) {
            // A rule child named "{int}" means every child of the tree node must be a numbered
            // list entry. Entries "0" and "1" are each checked against this rule node, while a
            // child named "foo" yields an error and is not descended into.
            if (rulesNode.getName().equals("{int}")) { // its list in list
                for (final IMoNode listNode : tree) {
                    if (isInt(listNode.getName())) {
                        validateNode(listNode, rulesNode, breadcrumb + "/" + listNode.getName(), errors);
                    } else {
                        errors.add(makeValidationError(breadcrumb + "/" + listNode.getName(),
                                "Node %s is not a list node."));
                    }
                }
            } else {
                // Rule children with no matching configuration child are skipped, and
                // configuration children with no rule are never visited.
                final IMoNode treeNode = tree.getChild(rulesNode.getName());
                if (treeNode != null) {
                    validateNode(treeNode, rulesNode, breadcrumb + "/" + treeNode.getName(), errors);
                }
            }
        }
    }

    private void validateNode(final IMoNode treeNode,
                              final IMoNode rulesNode, final String breadcrumb,
                              final Set<IValidationError> errors) {
        // Two leaves are accepted as they are; two inner nodes recurse one level deeper with the
        // same breadcrumb.
        if (treeNode.isLeaf() && !rulesNode.isLeaf()) {
            errors.add(makeValidationError(breadcrumb, "Node %s should not be leaf."));
        } else if (!treeNode.isLeaf() && rulesNode.isLeaf()) {
            errors.add(makeValidationError(breadcrumb, "Node %s should be leaf ."));
        } else if (!treeNode.isLeaf() && !rulesNode.isLeaf()) {
            processMoTreeValidation(treeNode, rulesNode, breadcrumb, errors);
        }
    }

    private boolean isInt(final String value) {
        // Accepts an optional minus sign followed by digits, for example "0", "-3" or "007".
        // Rejects "", "+1" and "1.5".
        return value.matches("-?[0-9]+");
    }

    private IValidationError makeValidationError(final String path, final String msg) {
        // Every error built here has an empty value and type MISSING, including shape mismatches.
        // Anonymous instances compare by identity, so repeated paths stay as separate entries in
        // the result set.
        return new IValidationError() {

            @Override
            public String getParamValue() {
                return "";
            }

            @Override
            public String getParamPath() {
                return path;
            }

            @Override
            public String getErrorMessageTemplate() {
                return msg;
            }

            @Override
            public IValidationError.ErrorType getErrorType() {
                return IValidationError.ErrorType.MISSING;
            }
        };
    }
}
