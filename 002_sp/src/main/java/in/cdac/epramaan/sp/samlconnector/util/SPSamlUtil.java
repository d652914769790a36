/*
 * Declares the SAML operations a service provider needs: building sign-in and logout requests,
 * turning incoming sign-in responses, logout responses and logout requests into plain result
 * objects, building a logout response, and loading the signing credential. Every method takes the
 * configuration Properties, and the methods that build messages also take a Credential, which
 * getCredentialForSigning can supply.
 */
package in.cdac.epramaan.sp.samlconnector.util;

import in.cdac.epramaan.sp.samlconnector.common.SpSLORequest;
import in.cdac.epramaan.sp.samlconnector.common.SpSLOResponse;
import in.cdac.epramaan.sp.samlconnector.common.SpSSOResponse;
import in.cdac.epramaan.sp.samlconnector.exception.SamlException;

import java.util.Properties;

import org.opensaml.xml.security.credential.Credential;

public interface SPSamlUtil {	
	
	public String createSSOSamlRequest(Properties prop, Credential credential, String requestId) throws SamlException;
	public SpSSOResponse getSSOSamlResponseObject(Properties prop, String ssoResponse) throws SamlException;
	
	public String createSLOSamlRequest(Properties prop, Credential credential, String nameId, String sessionIndex) throws SamlException;
	public SpSLOResponse getSLOSamlResponseObject(Properties prop, String sloResponse) throws SamlException;
	
	public SpSLORequest getSLOSamlRequestObject(Properties prop, String sloRequest) throws SamlException;
	public String createSLOSamlResponse(Properties prop, Credential credential, String responseTo, boolean exceptionOccurred) throws SamlException;
	
	public Credential getCredentialForSigning(Properties prop) throws SamlException;

}
