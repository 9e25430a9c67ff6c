/*
 * Holds the size, progress and path read from a CshInfo at construction. The fields are final, so
 * they keep the values seen at that moment.
 */
package com.sec.ims.android.translation.csh.provider.containers;

import com.sec.ims.android.translation.csh.utils.CshInfo;

public class DataInfo {
	public final int size;
	public final int progress;
    public final String path;

	public DataInfo(CshInfo msg) {
		size = msg.dataSize;
		progress = msg.dataProgress;
		path = msg.dataPath;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Size: ").append(size).append(" ")
		  .append("Progress: ").append(progress).append(" ")
		  .append("Path: ").append(path);

		return sb.toString();
	}
}
