/*
 * Wraps a list of security questions together with a WSResponse. Both fields start null, and the
 * getter hands back the stored list itself, so changes a caller makes to that list show up here.
 */
package in.cdac.epramaan.common.webservice.model;

import in.cdac.epramaan.common.model.SecurityQuestions;

import java.util.List;

public class SecurityQuestionsListWSResponse {
	List<SecurityQuestions> securityQues;
	WSResponse wsResponse;

	public List<SecurityQuestions> getSecurityQues() {
		return securityQues;
	}

	public void setSecurityQues(List<SecurityQuestions> securityQues) {
		this.securityQues = securityQues;
	}

	public WSResponse getWsResponse() {
		return wsResponse;
	}

	public void setWsResponse(WSResponse wsResponse) {
		this.wsResponse = wsResponse;
	}
	

}
