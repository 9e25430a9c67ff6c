/*
 * Groups the share, data and video parts of one CshInfo, each copied by its own constructor.
 * toString joins them for log lines.
 */
package com.sec.ims.android.translation.csh.provider.containers;

import com.sec.ims.android.translation.csh.utils.CshInfo;

public class ContentInfo {
	public final ShareInfo share;
	public final DataInfo data;
	public final VideoInfo video;

	public ContentInfo(CshInfo info) {
		share = new ShareInfo(info);
		data = new DataInfo(info);
		video = new VideoInfo(info);
	}

	@Override
	public String toString() {
		return "Share: [" + share + "] " +
			   "Data: [" + data + "] " +
			   "Video: [" + video + "]";
	}
}
