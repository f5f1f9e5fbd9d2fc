/*
 * Holds one device or channel record as plain mutable fields: identity and name, login and enable
 * flags, channel index and name, network address, ports, connection type and credentials. Every
 * getter and setter reads or writes its field directly with no checks, so callers fill an instance
 * field by field. An instance can be serialized whole or copied with clone.
 */
package com.model;

import java.io.Serializable;

public class DeviceInfo implements Serializable, Cloneable {
	/**
	 * A fixed version id keeps earlier serialized instances readable after compatible field
	 * changes; otherwise Java computes one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	
	private String deviceName;
	
	/**
	 * Starts at 0 for every new instance, including ones made by the no-argument constructor,
	 * until set.
	 */
	private int isLogin = 0;
	
	private int subChn;
	
	private int netPro;

	private String opRight;
	
	private int chnIndex;
	
	private String chnName;
	
	private int devDataPro;
	
	private String devGuid;
	
	private String devIp;
	
	private int devCmdPort;
	
	private int devConnType;
	
	private String devUser;
	
	private String devPsw;
	
	private int streamPort;
	
	private int isEnable;
	
	private int localId;
	
	public DeviceInfo() {}
	
	/**
	 * Sets only these four fields, storing the IP argument in devIp; ports, channel and credential
	 * fields keep their defaults of 0 or null.
	 */
	public DeviceInfo(String id, String deviceName, String deviceIp, int isLogin) {
		this.id = id;
		this.deviceName = deviceName;
		this.devIp = deviceIp;
		this.isLogin = isLogin;
	}

	/**
	 * Shows only five fields, so address, ports, user and password never appear in text built from
	 * it.
	 */
	@Override
	public String toString() {
		return "DeviceInfo [id=" + id + ", deviceName=" + deviceName
				+ ", isLogin=" + isLogin + ", chnIndex=" + chnIndex
				+ ", chnName=" + chnName + "]";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(int isLogin) {
		this.isLogin = isLogin;
	}

	public int getSubChn() {
		return subChn;
	}

	public void setSubChn(int subChn) {
		this.subChn = subChn;
	}

	public int getNetPro() {
		return netPro;
	}

	public void setNetPro(int netPro) {
		this.netPro = netPro;
	}

	public String getOpRight() {
		return opRight;
	}

	public void setOpRight(String opRight) {
		this.opRight = opRight;
	}

	public int getChnIndex() {
		return chnIndex;
	}

	public void setChnIndex(int chnIndex) {
		this.chnIndex = chnIndex;
	}

	public String getChnName() {
		return chnName;
	}

	public void setChnName(String chnName) {
		this.chnName = chnName;
	}

	public int getDevDataPro() {
		return devDataPro;
	}

	public void setDevDataPro(int devDataPro) {
		this.devDataPro = devDataPro;
	}

	public String getDevGuid() {
		return devGuid;
	}

	public void setDevGuid(String devGuid) {
		this.devGuid = devGuid;
	}

	public String getDevIp() {
		return devIp;
	}

	public void setDevIp(String devIp) {
		this.devIp = devIp;
	}

	public int getDevCmdPort() {
		return devCmdPort;
	}

	public void setDevCmdPort(int devCmdPort) {
		this.devCmdPort = devCmdPort;
	}

	public int getDevConnType() {
		return devConnType;
	}

	public void setDevConnType(int devConnType) {
		this.devConnType = devConnType;
	}

	public String getDevUser() {
		return devUser;
	}

	public void setDevUser(String devUser) {
		this.devUser = devUser;
	}

	public String getDevPsw() {
		return devPsw;
	}

	public void setDevPsw(String devPsw) {
		this.devPsw = devPsw;
	}

	public int getStreamPort() {
		return streamPort;
	}

	public void setStreamPort(int streamPort) {
		this.streamPort = streamPort;
	}

	public int getIsEnable() {
		return isEnable;
	}

	public void setIsEnable(int isEnable) {
		this.isEnable = isEnable;
	}
	
	public int getLocalId() {
		return localId;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}

	/**
	 * Object.clone makes a field-by-field shallow copy, and every field is a primitive or an
	 * immutable String, so the copy shares no mutable state. Because the class implements
	 * Cloneable the catch is not reached in practice; if it were, null would be returned.
	 */
	@Override
	public Object clone() {   
        DeviceInfo device = null;   
        try{   
        	device = (DeviceInfo)super.clone();   
        }catch(CloneNotSupportedException e) {   
            e.printStackTrace();
        }   
        return device;   
    }
	
}
