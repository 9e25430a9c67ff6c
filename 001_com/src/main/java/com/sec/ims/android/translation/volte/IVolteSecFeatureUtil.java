/*
 * Contract exposing one boolean feature query, isAPVTOnly, with no parameters.
 */
package com.sec.ims.android.translation.volte;

public interface IVolteSecFeatureUtil {
	public boolean isAPVTOnly();
}
