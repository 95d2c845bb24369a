/*
 * Holds an IP address with separate audio and video port numbers, plus action and type strings.
 * Unlike ServerStreamSettings it has setters, so an instance can be built in code as well as
 * parsed from JSON.
 */
package com.velratra.streaming.network.api.model;

import com.google.gson.annotations.SerializedName;

public class SettingsUdp{
	@SerializedName("action")
	private String action;

	/**
	 * Ports are plain ints with no range check here, and a missing key leaves 0.
	 */
	@SerializedName("audioport")
	private int audioport;

	@SerializedName("ip")
	private String ip;

	@SerializedName("type")
	private String type;

	@SerializedName("videoport")
	private int videoport;

	public void setAction(String action){
		this.action = action;
	}

	public String getAction(){
		return action;
	}

	public void setAudioport(int audioport){
		this.audioport = audioport;
	}

	public int getAudioport(){
		return audioport;
	}

	public void setIp(String ip){
		this.ip = ip;
	}

	public String getIp(){
		return ip;
	}

	public void setType(String type){
		this.type = type;
	}

	public String getType(){
		return type;
	}

	public void setVideoport(int videoport){
		this.videoport = videoport;
	}

	public int getVideoport(){
		return videoport;
	}
}
