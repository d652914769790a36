/*
 * Pairs a Response with one UserServiceRoles record. No constructor sets either field, so both
 * stay null until their setters run.
 */
package in.cdac.epramaan.common.model;

public class UserServiceRolesResponse {
	Response response;
	UserServiceRoles userServiceRoles;

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	public UserServiceRoles getUserServiceRoles() {
		return userServiceRoles;
	}

	public void setUserServiceRoles(UserServiceRoles userServiceRoles) {
		this.userServiceRoles = userServiceRoles;
	}

}
