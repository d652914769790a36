/*
 * Declares the two operations that turn response models into OpenSAML objects: an SSO
 * authentication Response, which may carry an assertion, and a single-logout LogoutResponse.
 */
package in.cdac.epramaan.sp.response;

import in.cdac.epramaan.sp.common.model.SLOSamlResponse;
import in.cdac.epramaan.sp.common.model.SSOSamlResponse;

import org.opensaml.saml2.core.LogoutResponse;
import org.opensaml.saml2.core.Response;
import org.opensaml.xml.io.MarshallingException;

public interface ResponseManager {

	public Response createAuthAssertionResponse(
			SSOSamlResponse samlResponseMetadata) throws MarshallingException;

	public LogoutResponse createLogoutResponse(
			SLOSamlResponse logoutResponseMetadata)
			throws MarshallingException;

}
