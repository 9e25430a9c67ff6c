/*
 * Snapshot of a share's id, direction, type, state and contact URI, taken from a CshInfo.
 * CshTranslation uses id and type as its map key, and all five fields fill cursor columns.
 * toString formats them for logging.
 */
package com.sec.ims.android.translation.csh.provider.containers;

import android.net.Uri;

import com.sec.ims.android.translation.csh.utils.CshInfo;

public class ShareInfo {
	public final long id;
	public final int direction;
	public final int type;
	public final int state;
	public final Uri contact;

	public ShareInfo(CshInfo info) {
		id = info.shareId;
		direction = info.shareDirection;
		type = info.shareType;
		state = info.shareState;
		contact = info.shareContactUri;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id: ").append(id).append(" ")
		  .append("Direction: ").append(direction).append(" ")
	      .append("Type: ").append(type).append(" ")
		  .append("State: ").append(state).append(" ")
		  .append("Contact: ").append(contact);

		return sb.toString();
	}
}
