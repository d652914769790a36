/*
 * Describes one role a user holds for a service: who the user is, which service and role, whether
 * the role is active, and an identity code, value and detail, with a validation pattern and an
 * operation count. Callers can start from an empty object or from one of two partial constructors.
 * Each constructor fills a different subset of fields, and the rest keep Java defaults.
 */
package in.cdac.epramaan.common.model;

import java.util.UUID;

public class UserServiceRoles {
	private String userName;
	private UUID epramaanId;
	private int serviceId;
	private int roleId;
	/**
	 * The boolean field is named isActive, but its accessors are isActive() and setActive(), so
	 * bean-style tools see a property named active.
	 */
	private boolean isActive;
	private String idCode;
	private String idValue;
	private String idDetail;
	private String roleDesc;
	/**
	 * Stored only; nothing in this class compiles or applies the pattern.
	 */
	private String regex;
	/**
	 * Counts start at 0 unless set; this value is left out of toString.
	 */
	private int totalOprCount;

	public UUID getEpramaanId() {
		return epramaanId;
	}

	public void setEpramaanId(UUID epramaanId) {
		this.epramaanId = epramaanId;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getIdValue() {
		return idValue;
	}

	public void setIdValue(String idValue) {
		this.idValue = idValue;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public String getIdDetail() {
		return idDetail;
	}

	public void setIdDetail(String idDetail) {
		this.idDetail = idDetail;
	}

	public String getRoleDesc() {
		return roleDesc;
	}

	public void setRoleDesc(String roleDesc) {
		this.roleDesc = roleDesc;
	}

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public int getTotalOprCount() {
		return totalOprCount;
	}

	public void setTotalOprCount(int totalOprCount) {
		this.totalOprCount = totalOprCount;
	}

	/**
	 * Leaves out regex and totalOprCount, so two objects that differ only in those fields print
	 * the same.
	 */
	@Override
	public String toString() {
		return "UserServiceRoles [userName=" + userName + ", epramaanId=" + epramaanId + ", serviceId=" + serviceId
				+ ", roleId=" + roleId + ", isActive=" + isActive + ", idCode=" + idCode + ", idValue=" + idValue
				+ ", idDetail=" + idDetail + ", roleDesc=" + roleDesc + "]";
	}

	/**
	 * Fills only the identity code, detail and pattern. The user, ids and counts stay null or 0,
	 * and isActive stays false.
	 */
	public UserServiceRoles(String idCode, String idDetail, String regex) {
		super();
		this.idCode = idCode;
		this.idDetail = idDetail;
		this.regex = regex;
	}

	public UserServiceRoles() {
		super();
	}

	/**
	 * Fills the user, service and role fields plus idDetail. isActive stays false and idCode,
	 * idValue and regex stay null until set.
	 */
	public UserServiceRoles(String userName, UUID epramaanId, int serviceId, int roleId, String idDetail) {
		super();
		this.userName = userName;
		this.epramaanId = epramaanId;
		this.serviceId = serviceId;
		this.roleId = roleId;
		this.idDetail = idDetail;
	}
	
}
