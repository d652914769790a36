/*
 * Links an epramaanId to one service and to the user id that service uses. SSOToken holds one of
 * these, so it is Serializable too. Jackson uses the empty constructor; code can use the
 * three-argument one.
 */
package in.cdac.epramaan.sp.webservice.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;
import java.util.UUID;

/**
 * Must stay Serializable because SSOToken holds one and is written with Java serialization.
 */
public class UserSPServiceDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private UUID epramaanId;
	private int serviceId;
	private String serviceUserId;

	/**
	 * Jackson calls this and then the setters, so serviceId stays 0 if the JSON omits it.
	 */
	@JsonCreator
	public UserSPServiceDetail() {
	}
	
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

	public String getServiceUserId() {
		return serviceUserId;
	}

	public void setServiceUserId(String serviceUserId) {
		this.serviceUserId = serviceUserId;
	}

	/**
	 * Stores the three values as given. A null id or serviceUserId is accepted, and serviceId may
	 * be any int.
	 */
	public UserSPServiceDetail(UUID epramaanId, int serviceId, String serviceUserId) {
		super();
		this.epramaanId = epramaanId;
		this.serviceId = serviceId;
		this.serviceUserId = serviceUserId;
	}

	@Override
	public String toString() {
		return "UserSPServiceDetail [epramaanId=" + epramaanId + ", serviceId=" + serviceId + ", serviceUserId="
				+ serviceUserId + "]";
	}

}
