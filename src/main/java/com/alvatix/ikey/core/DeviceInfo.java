/*
 * Holds a device's URL, version and description as plain mutable properties, next to the KeyUpdate
 * given at construction, which is kept in a final field and not read here.
 */
package com.alvatix.ikey.core;

public class DeviceInfo {
	final KeyUpdate store;
	public DeviceInfo(KeyUpdate keyUpdate) {
		store=keyUpdate;
	}

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	private String url;
	private String version;
	private String description;

}
