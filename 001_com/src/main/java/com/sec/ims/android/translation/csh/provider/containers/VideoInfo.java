/*
 * Holds the video resolution read from a CshInfo at construction; the fields are final, so they
 * keep the values seen at that moment.
 */
package com.sec.ims.android.translation.csh.provider.containers;

import com.sec.ims.android.translation.csh.utils.CshInfo;

public class VideoInfo {
	public final int height;
	public final int width;

	public VideoInfo(CshInfo info) {
		height = info.videoHeight;
		width = info.videoWidth;
	}

	@Override
	public String toString() {
		return "Height: " + height + " Width: " + width;
	}
}
