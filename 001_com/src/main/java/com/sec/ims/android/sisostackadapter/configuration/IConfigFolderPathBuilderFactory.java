package com.sec.ims.android.sisostackadapter.configuration;

import com.sec.ims.common.internal.utils.gsm.Mno;

/**
 * This interface responses for translate the MNO value {@link Mno} to artifact(s) path string.
 */
public interface IConfigFolderPathBuilderFactory {
    /**
     * Provides the path of artifact folder for a given MNO instance.
     * 
     * @param mno
     *            an instance of {@link Mno}
     * @return The path of artifact folder for a given MNO instance (as {@link String}). Default
     *         path is returned (for the Mno which was not found)
     */
    String getConfigFolderFetcher(Mno mno);
}
