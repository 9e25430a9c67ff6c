/*
 * Resolves a file path to an entry of a fixed table of image types, answering three queries:
 * whether the type is supported, its MimeType record and its mime string. Each public method wraps
 * the path in an Optional and dispatches in two stages through Guava Functions.forMap with a
 * default: an absent path selects a function returning false or null, a present one extracts the
 * extension, and an absent extension again selects false or null while a present one consults the
 * table. getExtension picks between null and the upper-cased text after the last dot by the same
 * kind of map lookup on a boolean. The table is filled once in the static initializer and only
 * read afterwards.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Locale;

/**
 * Maps upper-case file extensions of supported image files to their mime types.
 * Lookups are done by chains of functions instead of null checks and branches.
 */
public class MimeTypeMap {
    /**
     * Keys are extensions in upper case without the dot.
     */
    private static HashMap<String, MimeType> sMimeTypeMap;

    /**
     * Result for an absent path or a path with no extension.
     */
    private final static Function<Optional<String>, Boolean> mContainsFalseFunction =
        new Function<Optional<String>, Boolean>() {
            @Override public Boolean apply(Optional<String> input) {
                return false;
            }
        };

    private final static Function<Optional<String>, Boolean> mContainsNotFalseFunction =
        new Function<Optional<String>, Boolean>() {
            private final Function<Optional<String>, Boolean> mExtNotFoundFunction =
                mContainsFalseFunction;

            private final Function<Optional<String>, Boolean> mExtFoundFunction =
                new Function<Optional<String>, Boolean>() {
                    @Override public Boolean apply(Optional<String> input) {
                        // input is present here, since the absent key was caught by the map lookup
                        // before.
                        return sMimeTypeMap.containsKey(input.get());
                    }
                };

            // Any key other than Optional.absent(), that is any present extension, falls through
            // to the default mExtFoundFunction.
            protected final Function<Optional<String>, Function<Optional<String>, Boolean>> mMapper =
                Functions.forMap(
                    ImmutableMap.of(
                        Optional.<String>absent(), mExtNotFoundFunction),
                    mExtFoundFunction);

            @Override public Boolean apply(Optional<String> input) {
                Optional<String> nullableExt =
                    Optional.fromNullable(MimeTypeMap.getExtension(input.get()));
                // Example: "photo.jpg" gives "JPG", which is present and in the table, so true;
                // "notes.txt" gives "TXT", not in the table, so false; "README" has no dot, gives
                // null and so false.
                return mMapper.apply(nullableExt).apply(nullableExt);
            }
        };

    /**
     * A null path selects the false function without ever calling getExtension.
     */
    protected final static Function<Optional<String>, Function<Optional<String>, Boolean>>
        mContainsEntryFunction =
        Functions.forMap(
            ImmutableMap.of(
                Optional.<String>absent(), mContainsFalseFunction),
            mContainsNotFalseFunction);

    private final static Function<Optional<String>, MimeType> mGetMimeTypeNullFunction =
        new NullFunction<>();

    private final static Function<Optional<String>, MimeType> mGetMimeTypeNotNullFunction =
        new Function<Optional<String>, MimeType>() {
            private final Function<Optional<String>, MimeType> mExtNotFoundFunction =
                mGetMimeTypeNullFunction;
            private final Function<Optional<String>, MimeType> mExtFoundFunction =
                new Function<Optional<String>, MimeType>() {
                    @Override public MimeType apply(Optional<String> input) {
                        // HashMap.get returns null for an extension that is not in the table, so
                        // getMimeType is null both for no extension and for an unknown one.
                        return sMimeTypeMap.get(input.get());
                    }
                };

            protected final Function<Optional<String>, Function<Optional<String>, MimeType>> mMapper =
                Functions.forMap(
                    ImmutableMap.of(
                        Optional.<String>absent(), mExtNotFoundFunction),
                    mExtFoundFunction);

            @Override public MimeType apply(Optional<String> input) {
                Optional<String> nullableExt =
                    Optional.fromNullable(MimeTypeMap.getExtension(input.get()));
                return mMapper.apply(nullableExt).apply(nullableExt);
            }
        };

    protected final static Function<Optional<String>, Function<Optional<String>, MimeType>>
        mGetMimeTypeEntryFunction =
        Functions.forMap(
            ImmutableMap.of(
                Optional.<String>absent(), mGetMimeTypeNullFunction),
            mGetMimeTypeNotNullFunction);

    private final static Function<Optional<String>, String> mGetFileTypeNullFunction =
        new NullFunction<>();
    private final static Function<Optional<String>, String> mGetFileTypeNotNullFunction =
        new Function<Optional<String>, String>() {
            private final Function<Optional<String>, String> mExtNotFoundFunction =
                mGetFileTypeNullFunction;
            private final Function<Optional<String>, String> mExtFoundFunction =
                new Function<Optional<String>, String>() {
                    private final Function<Optional<String>, String> mKeyNotFoundFunction =
                        mExtNotFoundFunction;

                    private final Function<Optional<String>, String> mKeyFoundFunction =
                        new Function<Optional<String>, String>() {
                            @Override public String apply(Optional<String> input) {
                                // The containsKey check in mMapper below has already chosen this
                                // branch, so the entry is not null here.
                                return sMimeTypeMap.get(input.get()).mimeType;
                            }
                        };

                    // Boolean-keyed dispatch: false selects the null result, true falls through to
                    // mKeyFoundFunction.
                    protected final Function<Boolean, Function<Optional<String>, String>> mMapper =
                        Functions.forMap(
                            ImmutableMap.of(
                                false, mKeyNotFoundFunction),
                            mKeyFoundFunction);

                    @Override public String apply(Optional<String> input) {
                        // Example: "a.png" gives "PNG", found, so "image/png"; "a.tif" gives
                        // "TIF", not found, so null.
                        return mMapper.apply(sMimeTypeMap.containsKey(input.get())).apply(input);
                    }
                };

            protected final Function<Optional<String>, Function<Optional<String>, String>> mMapper =
                Functions.forMap(
                    ImmutableMap.of(
                        Optional.<String>absent(), mExtNotFoundFunction),
                    mExtFoundFunction);

            @Override public String apply(Optional<String> input) {
                String ext = MimeTypeMap.getExtension(input.get());
                Optional<String> nullableExt = Optional.fromNullable(ext);
                return mMapper.apply(nullableExt).apply(nullableExt);
            }
        };

    protected final static Function<Optional<String>, Function<Optional<String>, String>>
        mGetFileTypeEntryFunction =
        Functions.forMap(
            ImmutableMap.of(
                Optional.<String>absent(), mGetFileTypeNullFunction),
            mGetFileTypeNotNullFunction);

    /**
     * Fields are package-private and set only by insert; description holds a readable format name.
     */
    public static final class MimeType {
        String description;

        String mimeType;
    }

    /**
     * Returns null for any input; used for every not-found branch.
     */
    private static class NullFunction<F, T> implements Function<F, T> {
        @Override public T apply(F input) {
            return null;
        }
    }

    static {
        sMimeTypeMap = new HashMap<>();
        // JPG and JPEG are two separate entries with equal content.
        insert("JPG", "image/jpeg", "JPEG");
        insert("JPEG", "image/jpeg", "JPEG");
        insert("MY5", "image/vnd.tmo.my5", "JPEG");
        insert("GIF", "image/gif", "GIF");
        insert("PNG", "image/png", "PNG");
        insert("BMP", "image/x-ms-bmp", "Microsoft BMP");
        insert("WBMP", "image/vnd.wap.wbmp", "Wireless BMP");
    }

    /**
     * Inserting an extension that is already present replaces its entry.
     */
    private static void insert(String extension, String mime, String description) {
        MimeType entry = new MimeType();
        entry.description = description;
        entry.mimeType = mime;
        sMimeTypeMap.put(extension, entry);
    }

    private static String getExtension(String path) {
        // The last dot wins, so "a.b.gif" gives "GIF"; a dot only in a directory name, as in
        // "dir.v2/file", yields an extension that is not in the table.
        int lastDot = path.lastIndexOf(".");
        // lastDot < 0 means the path has no dot, which maps to the null function.
        return mGetExtensionEntryFunction.apply(lastDot < 0).apply(new Pair(path, lastDot));
    }

    public static String getFileType(String path) {
        Optional<String> nullablePath = Optional.fromNullable(path);
        return mGetFileTypeEntryFunction.apply(nullablePath).apply(nullablePath);
    }

    public static boolean contains(String path) {
        Optional<String> nullablePath = Optional.fromNullable(path);
        return mContainsEntryFunction.apply(nullablePath).apply(nullablePath);
    }

    public static MimeType getMimeType(String path) {
        Optional<String> nullablePath = Optional.fromNullable(path);
        return mGetMimeTypeEntryFunction.apply(nullablePath).apply(nullablePath);
    }

    private final static Function<Pair, String> mGetExtensionNoDotsFunction =
        new NullFunction<Pair, String>();

    private final static Function<Pair, String> mGetExtensionWithDotsFunction =
        new Function<Pair, String>() {
            @Override public String apply(Pair input) {
                // Locale.ENGLISH keeps upper-casing independent of the device's default locale, so
                // table keys always match.
                return input.path.substring(input.lastDot + 1).toUpperCase(Locale.ENGLISH);
            }
        };

    /**
     * true (no dot) maps to null; false falls through to the substring function.
     */
    protected final static Function<Boolean, Function<Pair, String>> mGetExtensionEntryFunction =
        Functions.forMap(
            ImmutableMap.of(
                true, mGetExtensionNoDotsFunction),
            mGetExtensionWithDotsFunction);

    /**
     * Bundles path and dot index because a Function takes a single argument.
     */
    private static final class Pair {
        final String path;

        final int lastDot;

        public Pair(String path, int lastDot) {
            this.path = path;
            this.lastDot = lastDot;
        }
    }
}
