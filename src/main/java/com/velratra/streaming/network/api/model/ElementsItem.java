/*
 * Describes one element with an output file, a type, an integer version code with a version name,
 * and a force-update flag. It also holds attribute and filter lists whose entries have no fixed
 * type. Setters exist for every field, so instances can be filled in code as well as by Gson.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ElementsItem{

	/**
	 * Declared as List<Object>, so Gson fills it with its default mapping of each JSON value:
	 * strings, Double for numbers, lists for arrays and maps for objects. Callers must cast each
	 * entry.
	 */
	@SerializedName("attributes")
	private List<Object> attributes;

	@SerializedName("filters")
	private List<Object> filters;

	@SerializedName("outputFile")
	private String outputFile;

	@SerializedName("type")
	private String type;

	/**
	 * A missing key leaves versionCode at 0; a missing forceUpdate likewise leaves false.
	 */
	@SerializedName("versionCode")
	private int versionCode;

	@SerializedName("versionName")
	private String versionName;

	@SerializedName("forceUpdate")
	private boolean forceUpdate;

	public List<Object> getAttributes(){
		return attributes;
	}

	public List<Object> getFilters(){
		return filters;
	}

	public String getOutputFile(){
		return outputFile;
	}

	public String getType(){
		return type;
	}

	public int getVersionCode(){
		return versionCode;
	}

	public String getVersionName(){
		return versionName;
	}

	public boolean isForceUpdate(){
		return forceUpdate;
	}

	public void setAttributes(List<Object> attributes) {
		this.attributes = attributes;
	}

	public void setFilters(List<Object> filters) {
		this.filters = filters;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
