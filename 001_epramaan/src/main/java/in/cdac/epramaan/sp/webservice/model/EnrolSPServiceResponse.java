package in.cdac.epramaan.sp.webservice.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.UUID;

/**
 * A service's answer to an enrolment: the user's id within the service for an epramaanId. It is
 * sent as JSON, encrypted, inside an EnrolSPServiceResponseWrapper.
 */
public class EnrolSPServiceResponse {
	private UUID epramaanId;
	private String serviceUserId;
	private boolean responseStatus;
	private long timeInMillis;
	private int serviceId;

	@JsonCreator
	public EnrolSPServiceResponse() {
	}

	public EnrolSPServiceResponse(UUID epramaanId, String serviceUserId, boolean responseStatus, long timeInMillis,
			int serviceId) {
		super();
		this.epramaanId = epramaanId;
		this.serviceUserId = serviceUserId;
		this.responseStatus = responseStatus;
		this.timeInMillis = timeInMillis;
		this.serviceId = serviceId;
	}

	public UUID getEpramaanId() {
		return epramaanId;
	}

	public String getServiceUserId() {
		return serviceUserId;
	}

	public boolean isResponseStatus() {
		return responseStatus;
	}

	public long getTimeInMillis() {
		return timeInMillis;
	}

	public int getServiceId() {
		return serviceId;
	}

}
