/*
 * Checks a configuration tree against type rules. The rules map holds slash paths mapped to type
 * names, and it is turned into a rules tree of the same shape. validate then walks the
 * configuration tree and the rules tree together, descending only where the configuration has a
 * node that matches a rule. At each leaf rule, the type name selects one of the injected string
 * validators or an enum pattern. Every rejected value, non-numeric list entry or unknown type is
 * added as an error to the returned set, and nothing is thrown for a bad value.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.validator.parts;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sec.ims.common.external.business.configurationmanager.IValidationError;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.builder.IMoTreeBuilder;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.builder.MoTreeBuilderImpl;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Lazy;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;

/**
 * Validator rules format:
 *
 * MoName/MoName/{index}/...:valueType
 *
 * Example rules:
 *
 * abc:integer
 * def:string
 * ghi/{index}/jkl:bool
 */
public class ValueTypeValidatorPart implements IValidatorPart {
    /**
     * Rule path segment that stands for any list entry; processMoTreeValidation matches it against
     * every configuration child whose name is a whole number.
     */
    private static final String INDEX = "{index}";
    private static final String SEPARATOR = "/";

    /**
     * validateLeaf fills the first %s with the rule's type through replaceFirst and leaves the
     * other two for path and value, e.g. "Invalid integer value of parameter %s: %s".
     */
    private static final String ERR_MSG_WRONG_VALUE = "Invalid %s value of parameter %s: %s";
    private static final String ERR_MSG_UNEXPECTED_TYPE = "Unexpected type in rules of path %s: %s";
    
    private static final String VALIDATOR_KEY_STRING = "string";
    private static final String VALIDATOR_KEY_INTEGER = "integer";
    private static final String VALIDATOR_KEY_LONG = "long";
    private static final String VALIDATOR_KEY_BOOL = "bool";
    private static final String VALIDATOR_KEY_URI = "uri";
    private static final String VALIDATOR_KEY_URL = "url";
    private static final String VALIDATOR_KEY_URN = "urn";
    /**
     * This is a regular expression, not a map key: a type such as enum{on|off} matches it, and the
     * text between the braces becomes the pattern the value must match.
     */
    private static final String VALIDATOR_KEY_ENUM = "enum\\{" + ".+" + "\\}";
    private static final String VALIDATOR_KEY_HTTPURI = "httpuri";
    private static final String VALIDATOR_KEY_SIPTELURI = "sipteluri";
    private static final String VALIDATOR_KEY_SIPURI = "sipuri";

    
    
    private final Lazy<Map<String, String>> mRules;

    /**
     * The loader builds this tree from mRules when get() is called, with each rule key as a slash
     * path and the type name as that leaf's value. Either kind of builder failure leaves validate
     * as IllegalArgumentException.
     */
    private final Lazy<IMoNode> mRulesTree = Lazy.createLoader(new Lazy.ILoader<IMoNode>() {

        @Override
        public IMoNode load() {
            // Load rules into moBuilder, then build the rules tree.
            final MoTreeBuilderImpl moBuilder = new MoTreeBuilderImpl();
            for (Map.Entry<String, String> rule: mRules.get().entrySet()) {
                moBuilder.setParameter(rule.getKey(), rule.getValue());
            }

            try {
                return moBuilder.build();
            } catch (IllegalStateException e) {
                throw new IllegalArgumentException("Argument causes illegal state exception.", e);
            } catch (IMoTreeBuilder.MoTreeBuildException e) {
                throw new IllegalArgumentException("Illegal arguments.", e);
            }
        }
    });

    /**
     * Maps a type name to its validator; lookup is exact and case-sensitive, so a type written
     * "Integer" falls through to the enum check and then to the unexpected-type error.
     */
    private final Map<String, IValidator<String>> mValidatorsMap = new TreeMap<>();

    @Inject
    public ValueTypeValidatorPart(@Named("ValueTypeValidatorRules") Lazy<Map<String, String>> rules,
            @Named("integer-string-validator") IValidator<String> intValidator,
            @Named("long-string-validator") IValidator<String> longValidator,
            @Named("boolean-string-validator") IValidator<String> boolValidator,
            @Named("string-validator") IValidator<String> stringValidator,
            @Named("uri-string-validator") IValidator<String> uriValidator,
            @Named("url-string-validator") IValidator<String> urlValidator,
            @Named("urn-string-validator") IValidator<String> urnValidator,
            @Named("http-string-validator") IValidator<String> httpValidator,
            @Named("ims-string-validator") IValidator<String> imsUriValidator,
            @Named("sip-string-validator") IValidator<String> sipUriValidator) {
        mValidatorsMap.put(VALIDATOR_KEY_INTEGER, intValidator);
        mValidatorsMap.put(VALIDATOR_KEY_LONG, longValidator);
        mValidatorsMap.put(VALIDATOR_KEY_BOOL, boolValidator);
        mValidatorsMap.put(VALIDATOR_KEY_STRING, stringValidator);
        mValidatorsMap.put(VALIDATOR_KEY_URI, uriValidator);
        mValidatorsMap.put(VALIDATOR_KEY_URL, urlValidator);
        mValidatorsMap.put(VALIDATOR_KEY_URN, urnValidator);
        mValidatorsMap.put(VALIDATOR_KEY_HTTPURI, httpValidator);
        mValidatorsMap.put(VALIDATOR_KEY_SIPTELURI, imsUriValidator);
        mValidatorsMap.put(VALIDATOR_KEY_SIPURI, sipUriValidator);

        // Only the rules supplier is null-checked here; it is read only by the mRulesTree loader.
        mRules = Preconditions.checkNotNull(rules);
    }

    @Override
    public Set<IValidationError> validate(IMoNode configurationRoot) throws NullPointerException {
        final Set<IValidationError> errors = new HashSet<>();
        // The walk starts at both roots with an empty breadcrumb, so every reported path begins
        // with a separator, e.g. "/abc".
        processMoTreeValidation(configurationRoot, mRulesTree.get(), "", errors);

        return errors;
    }

    /**
     * The breadcrumb grows by one segment per level: for rule ghi/{index}/jkl it goes "" to "/ghi"
     * to "/ghi/0" to "/ghi/0/jkl". Configuration nodes without a rule are never visited, and a
     * rule whose parameter is absent from the configuration is skipped without an error.
     */
    private void processMoTreeValidation(final IMoNode tree,
            IMoNode rulesTree,
            final String breadcrumb,
            final Set<IValidationError> errors) {

        for (IMoNode rulesNode: rulesTree) {
            if (INDEX.equals(rulesNode.getName())) {
                // rulesNode is list index node, try to match all list entries against rulesNode.
                for (IMoNode listNode: tree) {
                    // Every child of this configuration node is checked, not only the numbered
                    // ones, so a sibling named "name" is reported with an empty value.
                    if (isListIndex(listNode.getName())) {
                        if (rulesNode.isLeaf()) {
                            validateLeaf(listNode, rulesNode, breadcrumb + SEPARATOR + listNode.getName(), errors);
                        } else {
                            processMoTreeValidation(listNode, rulesNode, breadcrumb + SEPARATOR + listNode.getName(), errors);
                        }
                    } else {
                        // Illegal node in tree, report error.
                        errors.add(makeValidationError(breadcrumb + SEPARATOR + listNode.getName(), "", "Node %s is not a list node."));
                    }
                }
            } else {
                // rulesNode is parameter node, try to get corresponding node from tree.
                final IMoNode treeNode = tree.getChild(rulesNode.getName());
                if (treeNode != null) {
                    if (rulesNode.isLeaf()) {
                        validateLeaf(treeNode, rulesNode, breadcrumb + SEPARATOR + treeNode.getName(), errors);
                    } else {
                        processMoTreeValidation(treeNode, rulesNode, breadcrumb + SEPARATOR + treeNode.getName(), errors);
                    }
                }
            }
        }
    }

    private void validateLeaf(final IMoNode treeNode, final IMoNode rulesNode, final String breadcrumb, final Set<IValidationError> errors) {
        // The rule leaf's value is the type name, e.g. "bool" for ghi/{index}/jkl:bool.
        final IValidator<String> validator = mValidatorsMap.get(rulesNode.getValue());
        if (validator != null) {
            if (validator.isValid(treeNode.getValue())) {
                // Param value is ok.
            } else {
                // Param value is wrong.
                errors.add(makeValidationError(breadcrumb, treeNode.getValue(),
                        ERR_MSG_WRONG_VALUE.replaceFirst("%s", rulesNode.getValue())));
            }
        } else if (rulesNode.getValue().matches(VALIDATOR_KEY_ENUM)) {
            // Strip the leading "enum{" and the trailing "}".
            final String regexp = rulesNode.getValue().substring(5, rulesNode.getValue().length() - 1);
            // enum{on|off} gives the pattern "on|off", because substring drops the five characters
            // "enum{" and the final "}". The value is lower-cased first and must match as a whole,
            // so "ON" passes and "onx" fails.
            if (!treeNode.getValue().toLowerCase().matches(regexp)) {
                errors.add(makeValidationError(breadcrumb, treeNode.getValue(),
                        ERR_MSG_WRONG_VALUE.replaceFirst("%s", Matcher.quoteReplacement(rulesNode.getValue()))));
            }
        } else {
            // No validator for param.
            errors.add(makeValidationError(breadcrumb, rulesNode.getValue(), ERR_MSG_UNEXPECTED_TYPE));
        }
    }

    /**
     * True for an optional minus sign followed only by decimal digits, e.g. "0", "12" or "-1";
     * "a1" is false.
     */
    private boolean isListIndex(final String str) {
        return str.matches("-?[0-9]+");
    }

    /**
     * Every error built here has type INCORRECT, and the placeholders in the message template are
     * left unfilled.
     */
    private IValidationError makeValidationError(final String path, final String value, final String msg) {
        return new IValidationError() {
            @Override
            public String getParamValue() {
                return value;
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
            public ErrorType getErrorType() {
                return ErrorType.INCORRECT;
            }
        };
    }
}
