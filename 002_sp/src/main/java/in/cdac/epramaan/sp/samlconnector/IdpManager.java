/*
 * Declares the SAML operations a service provider performs with an identity provider: building
 * single sign-on and single logout requests and responses as XML plus an encrypted copy, and
 * turning received encrypted XML back into a typed object. The generate methods take an optional
 * signing credential and a seed and salt for encryption. validateSaml takes the IdpObject that
 * generateSamlObject produces and checks it against a public certificate.
 */
package in.cdac.epramaan.sp.samlconnector;

import in.cdac.epramaan.sp.common.model.IdpObject;
import in.cdac.epramaan.sp.common.model.SLOSamlRequest;
import in.cdac.epramaan.sp.common.model.SLOSamlResponse;
import in.cdac.epramaan.sp.common.model.SSOSamlRequest;
import in.cdac.epramaan.sp.common.model.SSOSamlResponse;
import in.cdac.epramaan.sp.common.model.SamlObject;
import in.cdac.epramaan.sp.exception.IDPException;

import java.io.InputStream;

import org.opensaml.xml.security.credential.Credential;

public interface IdpManager{
	public SamlObject generateSSOSamlRequest(SSOSamlRequest ssoSamlRequest,
			Credential credential, String seed,String salt) throws IDPException;

	public SamlObject generateSSOSamlResponse(SSOSamlResponse ssoSamlResponse,
			Credential credential, String seed,String salt)throws IDPException ;

	public <T> IdpObject<T> generateSamlObject(Class<T> clas, String encryptedXml,String seed,String salt);

	public <T> IdpObject<T> validateSaml(IdpObject<T> xmlObject, InputStream inputPublicCert);
	
	public SamlObject generateSLOSamlRequest(SLOSamlRequest sloSamlRequest, Credential credential, String seed, String salt) throws IDPException;

	public SamlObject generateSLOSamlResponse(SLOSamlResponse sloSamlResponse,Credential credential, String seed, String salt)throws IDPException ;

}
