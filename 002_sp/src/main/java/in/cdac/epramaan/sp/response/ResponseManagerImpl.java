/*
 * Turns SSO and logout response models into unsigned OpenSAML objects, using the builders and
 * helpers inherited from Saml. For SSO, createAuthAssertionResponse first builds the Response
 * envelope and its status, and then attaches an authentication assertion only when the status is
 * SUCCESS. For logout, createLogoutResponse builds the whole LogoutResponse in one method.
 */
package in.cdac.epramaan.sp.response;

import in.cdac.epramaan.sp.common.model.SLOSamlResponse;
import in.cdac.epramaan.sp.common.model.SSOSamlResponse;

import org.joda.time.DateTime;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.saml2.core.LogoutResponse;
import org.opensaml.saml2.core.Response;
import org.opensaml.xml.io.MarshallingException;

public class ResponseManagerImpl extends Saml implements ResponseManager {

	public ResponseManagerImpl() {
	}
	

	/**
	 * The ID comes from the model. IssueInstant is always the current time, not a value from the
	 * model.
	 */
	private Response createAuthResponse(SSOSamlResponse ssoSamlResponse) {
		Response response = createSamlObject(Response.class,
				Response.DEFAULT_ELEMENT_NAME);
		DateTime now  = new DateTime();
		response.setID(ssoSamlResponse.getID());
		response.setVersion(ssoSamlResponse.getSamlVersion().getSAMLVersion());
		response.setIssueInstant(now);
		
		response.setDestination(ssoSamlResponse.getDestination());
		// InResponseTo and Issuer are left out of the XML when the model has none, so an
		// unsolicited response is still well formed.
		if(ssoSamlResponse.getInResponseTo() != null){
		response.setInResponseTo(ssoSamlResponse.getInResponseTo());
		}
		if(ssoSamlResponse.getIssuer() != null){
		response.setIssuer(spawnIssuer(ssoSamlResponse.getIssuer()));
		}
		// The status enum gives both the code URI and an optional message, which
		// createStatusMessage drops when null.
		response.setStatus(createStatusMessage(ssoSamlResponse.getStatusCodes().getStatusCodes(),
				ssoSamlResponse.getStatusCodes().getStatusMessages()));
		return response;
	}

	@Override
	public Response createAuthAssertionResponse(SSOSamlResponse ssoSamlResponse)
			throws MarshallingException {
		Response response = createAuthResponse(ssoSamlResponse);		
		// Only SUCCESS gets an assertion. Any other status returns an envelope that carries just
		// the status.
		switch (ssoSamlResponse.getStatusCodes()) {			
			case SUCCESS:				
				Assertion assertion = createAuthnAssertionAddAnyTypeAttributes(ssoSamlResponse);
				response.getAssertions().add(assertion);
				break;			
			default:
				break;
		}
		return response;
	}

	@Override
	public LogoutResponse createLogoutResponse(
			SLOSamlResponse logoutResponseMetadata) throws MarshallingException {
		// Unlike the SSO path, Issuer, InResponseTo and Destination are set even when null.
		// spawnIssuer turns a null issuer into a null Issuer.
		LogoutResponse logoutResponse = createSamlObject(LogoutResponse.class,
				LogoutResponse.DEFAULT_ELEMENT_NAME);
		Issuer issuer = spawnIssuer(logoutResponseMetadata.getIssuer());
		logoutResponse.setIssuer(issuer);
		DateTime now  = new DateTime();
		logoutResponse.setID(logoutResponseMetadata.getID());
		logoutResponse.setIssueInstant(now);
		logoutResponse
				.setVersion(logoutResponseMetadata.getSamlVersion().getSAMLVersion());
		logoutResponse.setInResponseTo(logoutResponseMetadata
				.getInResponseTo());
		logoutResponse.setDestination(logoutResponseMetadata
				.getDestination());
		logoutResponse.setStatus(createStatusMessage(logoutResponseMetadata.getStatusCodes().getStatusCodes(),
				logoutResponseMetadata.getStatusCodes().getStatusMessages()));
		return logoutResponse;
	}

}
