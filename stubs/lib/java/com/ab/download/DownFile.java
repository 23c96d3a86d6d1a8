// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.download;

/** A download: its URL, the local file, bytes done and in all, and a state the caller keeps. */
public class DownFile {

	private String downUrl;
	private String downPath;
	private String suffix;
	private int state;
	private long downLength;
	private long totalLength;

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	/** Path of the local file. */
	public String getDownPath() {
		return downPath;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getDownLength() {
		return downLength;
	}

	public void setDownLength(long downLength) {
		this.downLength = downLength;
	}

	public long getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
	}
}
