/*
 * Describes one download for FileDownLoad, which opens downUrl and writes to new File(downPath,
 * downFileName).
 */
package zsz.com.commonlib.dao;

/**
 * One file to download: dialog title and message, the remote URL and the local folder and name.
 */
public class DownFileItem {
	/**
	 * The title and message are used only by the progress dialog.
	 */
	private String downTitle;
	private String downFileName;
	private String downMsg;
	/**
	 * FileDownLoad creates missing folders on this path before writing.
	 */
	private String downPath;
	/**
	 * This value is opened as a java.net.URL, so it needs a scheme such as http.
	 */
	private String downUrl;

	public String getDownTitle() {
		return downTitle;
	}

	public void setDownTitle(String downTitle) {
		this.downTitle = downTitle;
	}

	public String getDownFileName() {
		return downFileName;
	}

	public void setDownFileName(String downFileName) {
		this.downFileName = downFileName;
	}

	public String getDownMsg() {
		return downMsg;
	}

	public void setDownMsg(String downMsg) {
		this.downMsg = downMsg;
	}

	public String getDownPath() {
		return downPath;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
}
