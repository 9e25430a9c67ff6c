/*
 * Static helpers that turn an optional MO tree node into a typed value or fall back to a
 * caller-supplied default. Every reader first passes the node through canBeRead, then parses the
 * leaf's text. It writes the result back into the defaultValue parameter, so one return statement
 * covers both the success and the fallback path. No parse error ever escapes: a failed parse
 * leaves the default unchanged.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.motree;

import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Utility methods for reading {@link IMoNode}'s value.
 * 
 * 
 */
public class MoNodeValueReader {

    /**
     * Check if node can be read.
     * <p>
     * This method checks if value of given node is of non-{@code null} value,
     * but it does not interpret this value in any way.
     * <p>
     * Use it e.g. to make sure that data can be read from an optional MO node.
     * 
     * @param node
     *            node to be checked
     * @return {@code true} if node can be read,
     *         {@code false} otherwise
     */
    public static boolean canBeRead(IMoNode node) {
        // Order matters: isLeaf is tested before getValue, because an internal node's getValue
        // throws UnsupportedOperationException. So a null node, an internal node, or a leaf whose
        // value is null all give false.
        return node != null && node.isLeaf() && node.getValue() != null;
    }

    /**
     * Check if node is List.
     * <p>
     * This method checks if node is of List node, but it does not interpret this value in any way.
     * <p>
     * Use it e.g. to make sure that data can be read from an optional MO node.
     * 
     * @param node
     *            node to be checked
     * @return {@code true} if node can be read, {@code false} otherwise
     */
    public static boolean listCanBeRead(IMoNode node) {
        // The leaf test must come first, since a leaf's iterator() throws. An internal node with
        // no children gives false, so a branch only counts when it has at least one child.
        return node != null && !node.isLeaf() && node.iterator().hasNext();
    }

    /**
     * Reads value of given optional MO node, representing a boolean.
     * <p>
     * If the optional MO node can be read, its boolean data descriptor is returned.
     * If the optional MO node or underlying descriptor cannot be read,
     * default value is returned.
     * 
     * @param node
     *            node to be read
     * @param trueText
     *            Text MO value representing {@code true}
     * @param falseText
     *            Text MO value representing {@code false}
     * @param defaultValue
     *            default value, to be used if the MO node is not present
     *            in MO tree
     * @return {@code true} if MO contains {@code trueText} value,
     *         {@code false} if MO contains {@code falseText} value,
     *         {@code defaultValue} otherwise
     */
    public static Boolean readOptionalBoolean(IMoNode node, String trueText, String falseText,
            Boolean defaultValue) {
        if (MoNodeValueReader.canBeRead(node)) {
            String value = node.getValue();
            // The match is exact and case-sensitive. With trueText "1" and falseText "0", a value
            // of "1" gives TRUE, "0" gives FALSE, and "yes" matches neither, so the default is
            // returned.
            if (value.equals(trueText)) {
                defaultValue = Boolean.TRUE;
            } else if (value.equals(falseText)) {
                defaultValue = Boolean.FALSE;
            }
        }

        // Holds the parsed flag, or the untouched default when the node was unreadable or matched
        // neither text.
        return defaultValue;
    }

    /**
     * Reads value of given optional MO node, representing an integer.
     * <p>
     * If the optional MO node can be read, its int data descriptor is returned.
     * If the optional MO node or underlying descriptor cannot be read,
     * default value is returned.
     * 
     * @param node
     *            node to be read
     * @param defaultValue
     *            default value, to be used if the MO node is not present
     *            in MO tree
     * @return int data descriptor,
     *         {@code defaultValue} if MO cannot be read
     */
    public static Integer readOptionalInteger(IMoNode node, Integer defaultValue) {
        if (MoNodeValueReader.canBeRead(node)) {
            try {
                // Anything Integer.valueOf rejects falls back to the default. For example, "12"
                // gives 12, but "1.5", " 12" and "2147483648" (overflow) all throw
                // NumberFormatException.
                defaultValue = Integer.valueOf(node.getValue());
            } catch (NumberFormatException nfe) {
                // continue
            }
        }

        return defaultValue;
    }

    /**
     * Reads value of given optional MO node, representing a long integer.
     * <p>
     * If the optional MO node can be read, its long data descriptor is returned.
     * If the optional MO node or underlying descriptor cannot be read,
     * default value is returned.
     * 
     * @param node
     *            node to be read
     * @param defaultValue
     *            default value, to be used if the MO node is not present
     *            in MO tree
     * @return long data descriptor,
     *         {@code defaultValue} if MO cannot be read
     */
    public static Long readOptionalLong(IMoNode node, Long defaultValue) {
        if (MoNodeValueReader.canBeRead(node)) {
            try {
                // Same rule as the integer reader, but with the long range. "2147483648" parses
                // here, while "9223372036854775808" overflows and keeps the default.
                defaultValue = Long.valueOf(node.getValue());
            } catch (NumberFormatException nfe) {
                // continue
            }
        }

        return defaultValue;
    }

    /**
     * Reads value of given optional MO node, representing a floating point value.
     * <p>
     * If the optional MO node can be read, its double data descriptor is returned.
     * If the optional MO node or underlying descriptor cannot be read,
     * default value is returned.
     * 
     * @param node
     *            node to be read
     * @param defaultValue
     *            default value, to be used if the MO node is not present
     *            in MO tree
     * @return double data descriptor,
     *         {@code defaultValue} if MO cannot be read
     */
    public static Double readOptionalDouble(IMoNode node, Double defaultValue) {
        if (MoNodeValueReader.canBeRead(node)) {
            try {
                // Double.valueOf also accepts forms such as "1e3", "NaN" and "Infinity", and it
                // ignores surrounding whitespace. So " 2.5 " parses to 2.5 here, while the integer
                // readers would reject the same padding.
                defaultValue = Double.valueOf(node.getValue());
            } catch (NumberFormatException nfe) {
                // continue
            }
        }

        return defaultValue;
    }

    /**
     * Read value of given optional MO node, representing a URI.
     * 
     * @param node
     *            node to be read
     * @param defaultValue
     *            default value, to be used if the MO node is not present in MO tree.
     * @return URI data descriptor,
     *         {@code defaultValue} if MO cannot be read.
     */
    public static URI readOptionalUri(IMoNode node, URI defaultValue) {
        if (MoNodeValueReader.canBeRead(node)) {
            try {
                // The value is only checked for URI syntax, not resolved. Text with an unescaped
                // space, such as "a b", throws URISyntaxException and keeps the default.
                defaultValue = new URI(node.getValue());
            } catch (URISyntaxException uriException) {
                // continue
            }
        }

        return defaultValue;
    }
}
