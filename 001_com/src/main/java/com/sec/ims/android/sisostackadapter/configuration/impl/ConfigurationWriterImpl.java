/*
 * Builds SISO stack configuration files from asset templates. For an MCC/MNC pair, a loader picks
 * an operator-specific asset folder or a base folder, reads every template in it, and turns each
 * line into either a constant writer or a placeholder writer. write() runs each file's line
 * writers against the parameter map into ".temp" files, and it renames them over the real files
 * only after every temp file has been written. Loaders are cached per MCC and then per MNC in a
 * map shared by all calls on this singleton, so repeated calls for a pair reuse the same Lazy
 * instance.
 */
package com.sec.ims.android.sisostackadapter.configuration.impl;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.common.base.Preconditions;
import com.google.inject.BindingAnnotation;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.configuration.IConfigFolderPathBuilderFactory;
import com.sec.ims.android.sisostackadapter.configuration.IConfigLineWriter;
import com.sec.ims.android.sisostackadapter.configuration.IConfigurationWriter;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.gsm.Mcc;
import com.sec.ims.common.internal.utils.gsm.Mnc;
import com.sec.ims.common.internal.utils.gsm.Mno;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementation of {@link IConfigurationWriter}
 *
 */
@Singleton
public class ConfigurationWriterImpl implements IConfigurationWriter {

    /**
     * Extension appended to the generated temporary configuration files names.
     */
    private static final String TEMP_FILE_EXTENSION = ".temp";

    /**
     * Utility class for loading {@link IConfigLineWriter}s for given MNO.
     */
    private final MccMncConfigFilesParserGetter mParserGetter;

    @Inject
    public ConfigurationWriterImpl(Context context, @ConfigAssetsFolder String assetSourceFolder,
            IConfigFolderPathBuilderFactory factory) {
        Preconditions.checkArgument(context != null, "context can't be NULL");
        Preconditions.checkArgument(assetSourceFolder != null, "assetSourceFolder can't be NULL");
        Preconditions.checkArgument(factory != null, "ConfigFolderPathBuilderFactory can't be NULL");
        // The parser getter holds the per-MCC/MNC cache for the lifetime of this singleton.
        mParserGetter = new MccMncConfigFilesParserGetter(context, assetSourceFolder, factory);
    }

    /**
     * Writes config files to the config storage. This is done by following the steps below: 1.Load
     * files with writers instances. 2.Write all the files to temporary location. 3.Rename the
     * temporary files to the config files.
     *
     * @throws IOException
     *             if operation could not be completed.
     */
    @Override
    public void write(File configurationRoot, String mcc, String mnc, Map<String, String> sisoParamMapping)
            throws IOException {
        Preconditions.checkArgument(configurationRoot != null, "configurationRoot can't be NULL");
        Preconditions.checkArgument(sisoParamMapping != null, "sisoParamMapping can't be NULL");

        // Templates are loaded before any directory or file is touched, so a missing asset folder
        // or a read error, both raised as RuntimeException, leaves the configuration root
        // unchanged.
        Map<String, List<IConfigLineWriter>> configFileWriters = mParserGetter.getLazyParser(mcc, mnc).get();

        // # Create local configDir if not exists
        if (!configurationRoot.exists()) {
            // mkdirs also creates missing parent directories. Since exists() was false just
            // before, a false result here means creation failed.
            boolean created = configurationRoot.mkdirs();
            if (!created) {
                throw new IOException("Directory does not exist and could not be created: " + configurationRoot);
            }
        }

        // # Write all files to temporary
        for (Map.Entry<String, List<IConfigLineWriter>> entry : configFileWriters.entrySet()) {
            // Example: the template "a.conf" is first written as "a.conf.temp" in the same
            // directory, so the later rename stays inside one directory.
            String tempFileName = createTempName(entry.getKey());
            List<IConfigLineWriter> lineWriterList = entry.getValue();
            File outputFile = new File(configurationRoot, tempFileName);

            // A leftover temp file from an earlier aborted run is removed; if that delete fails,
            // the IOException aborts the call before any real config file is changed.
            if (outputFile.exists()) {
                deleteFile(outputFile);
            }

            BufferedWriter bufferedWriter = null;
            try {
                bufferedWriter = new BufferedWriter(new FileWriter(outputFile));

                // The writers run in the order of the template lines, so the output keeps the
                // template's line order.
                for (IConfigLineWriter lineWriter: lineWriterList) {
                    lineWriter.writeLine(bufferedWriter, sisoParamMapping);
                }

                bufferedWriter.flush();
            } finally {
                // The writer is closed even if a line writer throws. The exception then
                // propagates, the rename phase never runs, and the existing config files stay as
                // they were.
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            }
        }

        // # Create config files out of the temporary
        for (String fileName : configFileWriters.keySet()) {
            String tempFileName = createTempName(fileName);
            File tempFile = new File(configurationRoot, tempFileName);
            File configFile = new File(configurationRoot, fileName);
            // The existing config file is deleted before the rename, so the result does not depend
            // on how renameTo treats an existing target.
            if (configFile.exists()) {
                deleteFile(configFile);
            }

            // renameTo reports failure only through its boolean result, which is turned into an
            // IOException naming both paths.
            if (!tempFile.renameTo(configFile)) {
                throw new IOException(String.format("Could not rename file %s => %s", tempFile, configFile));
            }
        }
    }

    /**
     * Creates temporary file name out of normal file name.
     *
     * @param normalName
     *            normal file name (original).
     * @return temporary file name.
     */
    private String createTempName(String normalName) {
        // Example: "a.conf" becomes "a.conf.temp".
        return normalName.concat(TEMP_FILE_EXTENSION);
    }

    /**
     * Removes the specified file.
     *
     * @param file
     *            the file to be removed.
     *
     * @throws IOException
     *             in case that file can not be removed.
     */
    private void deleteFile(File file) throws IOException {
        boolean deleted = file.delete();
        if (!deleted) {
            throw new IOException("Could not delete file: " + file);
        }
    }

    /**
     * Guice binding annotation used for resolving folder name used for getting config files.
     */
    @BindingAnnotation @Retention(RetentionPolicy.RUNTIME)
    public @interface ConfigAssetsFolder {
    }

    /**
     * Utility class which provides ability to load {@link IConfigLineWriter}s by lazy.
     */
    static class ConfigFilesLazyLoader implements Lazy.ILoader<Map<String, List<IConfigLineWriter>>> {
        private final Context mContext;

        private final String mBaseConfigDirectory;

        /**
         * The MCC and MNC are kept as raw strings and parsed only when load runs.
         */
        private final String mMcc;

        private final String mMnc;

        private final IConfigFolderPathBuilderFactory mConfigFolderPathBuilderFactory;

        ConfigFilesLazyLoader(Context context, String baseConfigDirectory, String mcc, String mnc,
                IConfigFolderPathBuilderFactory factory) {
            mContext = context;
            mBaseConfigDirectory = baseConfigDirectory;

            mMcc = mcc;
            mMnc = mnc;
            mConfigFolderPathBuilderFactory = factory;
        }

        /**
         * Loads {@link IConfigLineWriter}s for settings MNO and MCC together.
         *
         * @return map with file as key and list of {@link IConfigLineWriter} for each line as
         *         value.
         */
        @Override
        public Map<String, List<IConfigLineWriter>> load() {
            // Any IOException raised in this method is wrapped in a RuntimeException, because
            // ILoader.load declares no checked exceptions. The RuntimeExceptions thrown inside
            // pass through the outer catch unchanged.
            AssetManager assetManager = mContext.getAssets();

            try {
                Map<String, List<IConfigLineWriter>> fileWriters = new HashMap<>();

                // # Initialize mcc and mnc
                Mcc mcc = Mcc.parseMcc(mMcc);
                Mnc mnc = Mnc.parseMnc(mMnc);

                // The parsed codes form the Mno that the factory turns into a folder name, such as
                // "config" or "config-TMO".
                Mno mno = new Mno(mcc, mnc);

                String folderPath = mConfigFolderPathBuilderFactory.getConfigFolderFetcher(mno);
                // list("") returns only the top-level asset entries, so folderPath and the base
                // directory are matched only against top-level folder names.
                String[] assetsArray = assetManager.list("");
                Set<String> assets = new HashSet<>(Arrays.asList(assetsArray));

                String[] files;
                String baseDir;
                // Folder priority: the factory's folder if it exists as a top-level asset,
                // otherwise the injected base folder, and otherwise a RuntimeException.
                if (assets.contains(folderPath)) {
                    files = assetManager.list(folderPath);
                    baseDir = folderPath;
                } else {
                    if (assets.contains(mBaseConfigDirectory)) {
                        files = assetManager.list(mBaseConfigDirectory);
                        baseDir = mBaseConfigDirectory;
                    } else {
                        throw new RuntimeException("No files in: " + mBaseConfigDirectory);
                    }
                }

                // # Create line writers and group them to their appropriate files.
                Pattern regex = Pattern.compile("(.*=)<<<([^>]*)>>>(.*)");

                for (String fileName : files) {
                    String filePath = baseDir.concat(File.separator).concat(fileName);
                    List<IConfigLineWriter> lineWriters = new ArrayList<>();
                    // Keys are bare template names, which write() uses directly as output names
                    // under the configuration root. The list is registered before reading, so an
                    // empty template yields an empty list and an empty output file.
                    fileWriters.put(fileName, lineWriters);
                    BufferedReader lineReader = null;

                    try {
                        InputStream inputStream = assetManager.open(filePath, AssetManager.ACCESS_STREAMING);
                        lineReader = new BufferedReader(new InputStreamReader(inputStream));

                        String line = lineReader.readLine();
                        // 1-based number of the line being read, passed to the placeholder writer
                        // together with filePath.
                        int currentLine = 1;

                        while (line != null) {
                            Matcher m = regex.matcher(line);

                            IConfigLineWriter lineWriter;
                            // matches() requires the whole line to fit the pattern. For
                            // "port=<<<sip_port>>>;", group 1 is "port=", group 2 is "sip_port"
                            // and group 3 is ";". The prefix always ends with the '=' placed
                            // directly before "<<<".
                            if (m.matches()) {
                                String prefix = m.group(1);
                                String key = m.group(2);
                                String suffix = m.group(3);
                                lineWriter = new SuffixPrefixConfigLineWriter(prefix, key, suffix, filePath,
                                        currentLine);
                            } else {
                                // Any line without a placeholder, including blank lines, is
                                // reproduced as is.
                                lineWriter = new ConstConfigLineWriter(line);
                            }

                            lineWriters.add(lineWriter);

                            line = lineReader.readLine();
                            ++currentLine;
                        }
                    } catch (IOException e) {
                        // Should never happen as all file names have been taken from
                        // AssetManager.
                        // Throw Runtime exception as this method doesn't allow to throw
                        // checked exception.
                        throw new RuntimeException("Could not read asset config file: " + filePath
                                + " this should not happen!", e);
                    } finally {
                        if (lineReader != null) {
                            try {
                                lineReader.close();
                            } catch (IOException e) {
                                throw new RuntimeException("Exception closing file: " + filePath
                                        + " this should not happen!", e);
                            }
                        }
                    }
                }

                return fileWriters;
            } catch (IOException e) {
                // Should never happen, as all the asset paths have been taken from
                // AssetManager itself, so error as Runtime exception should be raised, to
                // avoid restricting the interface of this method.
                throw new RuntimeException("Should not happen!", e);
            }
        }
    }

    /**
     * Utility class which allows providing {@link ConfigFilesLazyLoader} by MCC&MNC combination.
     */
    static class MccMncConfigFilesParserGetter {

        private final Context mContext;

        private final String mBaseConfigDirectory;

        private final IConfigFolderPathBuilderFactory mConfigFolderPathBuilderFactory;

        private final Map<String, Map<String, Lazy<Map<String, List<IConfigLineWriter>>>>> mLazyParsers;

        MccMncConfigFilesParserGetter(Context context, String baseConfigDirectory,
                IConfigFolderPathBuilderFactory factory) {
            Preconditions.checkArgument(context != null, "context can't be NULL");
            Preconditions.checkArgument(baseConfigDirectory != null, "baseConfigDirectory can't be NULL");
            mContext = context;
            mBaseConfigDirectory = baseConfigDirectory;
            mConfigFolderPathBuilderFactory = factory;
            mLazyParsers = new HashMap<>();
        }

        /**
         * Gets lazy {@link ConfigFilesLazyLoader} for specified MCC and MNC values.
         *
         * @param mcc
         *            MCC value.
         * @param mnc
         *            MNC value.
         *
         * @return lazy {@link ConfigFilesLazyLoader}.
         */
        Lazy<Map<String, List<IConfigLineWriter>>> getLazyParser(String mcc, String mnc) {
            // Two-level cache keyed first by MCC and then by MNC. HashMap accepts null keys, so
            // null codes are cached like any other key.
            Map<String, Lazy<Map<String, List<IConfigLineWriter>>>> mccMap = mLazyParsers.get(mcc);

            if (mccMap == null) {
                mccMap = new HashMap<>();
                mLazyParsers.put(mcc, mccMap);
            }

            Lazy<Map<String, List<IConfigLineWriter>>> lazyWriter = mccMap.get(mnc);
            if (lazyWriter == null) {
                // The loader only runs when the returned Lazy's get() is called, as it is in
                // write().
                lazyWriter = Lazy.createLoader(new ConfigFilesLazyLoader(mContext, mBaseConfigDirectory, mcc, mnc,
                        mConfigFolderPathBuilderFactory));
                mccMap.put(mnc, lazyWriter);
            }

            return lazyWriter;
        }
    }
}
