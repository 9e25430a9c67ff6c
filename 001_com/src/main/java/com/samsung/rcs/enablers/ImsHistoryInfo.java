/*
 * Holds one history entry as four strings (number, reason, privacy, index), with getters, setters
 * and a toString for logging.
 */
package com.samsung.rcs.enablers;

public class ImsHistoryInfo {

	/**
	 * Fields start as empty strings, so the no-argument constructor yields non-null values; the
	 * four-argument constructor and the setters store whatever they are given, null included.
	 */
	private String number = "";
	private String reason = "";
	private String privacy = "";
	private String index = "";

	static final String TAG = "ImsHistoryInfo";
	private static final boolean DEBUG = true;

	public ImsHistoryInfo() {
		super();
	}

	public ImsHistoryInfo(String number, String reason, String privacy,
			String index) {
		super();
		this.number = number;
		this.reason = reason;
		this.privacy = privacy;
		this.index = index;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getNumber() {
		return number;
	}

	public String getReason() {
		return reason;
	}

	public String getPrivacy() {
		return privacy;
	}

	public String getIndex() {
		return index;
	}

	@Override
	public String toString() {
		return "ImsHistoryInfo [number=" + number + ", reason=" + reason
				+ ", privacy=" + privacy + ", index=" + index + "]";
	}
}
