/*
 * Carries the outcome of a single sign-on exchange: the token, the session index and a status
 * string, as a plain mutable bean.
 */
package in.cdac.epramaan.sp.samlconnector.common;

import in.cdac.epramaan.sp.webservice.model.SSOToken;

public class SpSSOResponse
{
private SSOToken ssoToken ;
private String sessionIndex;
private String status;

public SSOToken getSsoToken()
{
	return ssoToken;
}
public void setSsoToken(SSOToken ssoToken)
{
	this.ssoToken = ssoToken;
}
public String getSessionIndex()
{
	return sessionIndex;
}
public void setSessionIndex(String sessionIndex)
{
	this.sessionIndex = sessionIndex;
}
public String getStatus() {
	return status;
}
public void setStatus(String status) {
	this.status = status;
}
@Override
public String toString()
{
	// Needs ssoToken to be set, since a null token makes this throw NullPointerException; a null
	// sessionIndex or status just prints as null.
	return ssoToken.toString()+" , sessionindex :"+sessionIndex+" , status : "+status;
}

}
