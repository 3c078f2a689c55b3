package com.alvatix.ikey.core;

public class DeviceInfo {
	final KeyUpdate store;
	public DeviceInfo(KeyUpdate keyUpdate) {
		store=keyUpdate;
	}

	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	private String label;
	private String code;
	private String detail;

}
