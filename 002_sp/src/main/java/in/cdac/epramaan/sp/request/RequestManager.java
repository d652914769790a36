/*
 * Contract for building outgoing SAML authentication and logout requests and for turning a
 * received request document into an object. Two methods wrap their results in IDPResponse; the two
 * model-based builders return bare OpenSAML objects.
 */
package in.cdac.epramaan.sp.request;

import in.cdac.epramaan.sp.common.model.IDPResponse;
import in.cdac.epramaan.sp.common.model.SLOSamlRequest;
import in.cdac.epramaan.sp.common.model.SSOSamlRequest;

import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.LogoutRequest;
import org.w3c.dom.Document;

public interface RequestManager {

    public IDPResponse createSAMLAuthnRequest();

    public IDPResponse createSAMLLogoutRequest(String samlReqId);

    public IDPResponse getSAMlRequest(Document reqXML);

    public AuthnRequest creatSSOAuthRequest(SSOSamlRequest ssoSamlRequest);

    public LogoutRequest createSLOLogouteRequest(SLOSamlRequest sloSamlRequest);
}
