/*
 * Plain holder for one app entry: ids, APK name, title, description, contact, browse and download
 * URLs and a publish flag. appID, appContact and isPublish have setters but no getters in this
 * class.
 */
package zsz.com.commonlib.dao;

/**
 * One of the maker's apps as AppItemDAO lists it.
 */
public class AppItem {
	/**
	 * The int fields are 0 until their setters run.
	 */
	private int appID;
	private int appLogoID;
	private String appApkName;
	/**
	 * The String fields stay null until set, and a null is returned as it is.
	 */
	private String appTitle;
	private String appDesc;
	private String appContact;
	/**
	 * URLs are stored as given, with no check of their form.
	 */
	private String appBrowseUrl;
	private String appDownUrl;
	/**
	 * This flag is false by default.
	 */
	private boolean isPublish;

	public void setAppID(int appID) {
		this.appID = appID;
	}

	public int getAppLogoID() {
		return appLogoID;
	}

	public void setAppLogoID(int appLogoID) {
		this.appLogoID = appLogoID;
	}

	public String getAppApkName() {
		return appApkName;
	}

	public void setAppApkName(String appApkName) {
		this.appApkName = appApkName;
	}

	public String getAppTitle() {
		return appTitle;
	}

	public void setAppTitle(String appTitle) {
		this.appTitle = appTitle;
	}

	public String getAppDesc() {
		return appDesc;
	}

	public void setAppDesc(String appDesc) {
		this.appDesc = appDesc;
	}

	public void setAppContact(String appContact) {
		this.appContact = appContact;
	}

	public String getAppBrowseUrl() {
		return appBrowseUrl;
	}

	public void setAppBrowseUrl(String appBrowseUrl) {
		this.appBrowseUrl = appBrowseUrl;
	}

	public String getAppDownUrl() {
		return appDownUrl;
	}

	public void setAppDownUrl(String appDownUrl) {
		this.appDownUrl = appDownUrl;
	}

	public void setIsPublish(boolean isPublish) {
		this.isPublish = isPublish;
	}
}
