/*
 * Builds outgoing SAML messages and reads incoming ones for the service provider. Each generate
 * method follows the same pipeline: a request or response manager creates the OpenSAML object,
 * DsigUtil signs it when a credential is given, the matching marshaller turns it into XML, and the
 * shared SamlEncryption instance encrypts that XML with the caller's seed and salt. The plain and
 * encrypted strings are both returned in a SamlObject. Incoming messages go the other way:
 * generateSamlObject decrypts and parses, then validateSaml checks the parsed object against a
 * public certificate. Generation failures are thrown as IDPException, while reading failures are
 * reported through error codes on the returned object.
 */
package in.cdac.epramaan.sp.samlconnector;

import in.cdac.epramaan.sp.common.ErrorCodes;
import in.cdac.epramaan.sp.common.model.IdpObject;
import in.cdac.epramaan.sp.common.model.SLOSamlRequest;
import in.cdac.epramaan.sp.common.model.SLOSamlResponse;
import in.cdac.epramaan.sp.common.model.SSOSamlRequest;
import in.cdac.epramaan.sp.common.model.SSOSamlResponse;
import in.cdac.epramaan.sp.common.model.SamlObject;
import in.cdac.epramaan.sp.dsig.DsigUtil;
import in.cdac.epramaan.sp.dsig.SamlEncryption;
import in.cdac.epramaan.sp.exception.IDPException;
import in.cdac.epramaan.sp.request.RequestManager;
import in.cdac.epramaan.sp.request.RequestManagerImpl;
import in.cdac.epramaan.sp.response.ResponseManager;
import in.cdac.epramaan.sp.response.ResponseManagerImpl;
import in.cdac.epramaan.sp.util.Util;
import in.cdac.epramaan.sp.validation.ValidateRequest;
import in.cdac.epramaan.sp.validation.ValidateRequestImpl;

import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.LogoutRequest;
import org.opensaml.saml2.core.LogoutResponse;
import org.opensaml.saml2.core.Response;
import org.opensaml.saml2.core.impl.AuthnRequestMarshaller;
import org.opensaml.saml2.core.impl.LogoutRequestMarshaller;
import org.opensaml.saml2.core.impl.LogoutResponseMarshaller;
import org.opensaml.saml2.core.impl.ResponseMarshaller;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.MarshallingException;
import org.opensaml.xml.security.credential.Credential;
import org.opensaml.xml.util.XMLHelper;

public class IdpManagerImpl implements IdpManager {

	/**
	 * Created once per instance and shared by every encrypt and decrypt call below; it stays null
	 * if the constructor's SamlEncryption setup throws.
	 */
	SamlEncryption samlEncrypt;

	/**
	 * The checked exceptions from building SamlEncryption are only printed, so construction still
	 * succeeds; later encrypt or decrypt calls then fail on the null field, which the generate
	 * methods turn into IDPException and generateSamlObject reports as SAML_DECRYPTION_ERROR.
	 */
	public IdpManagerImpl(){
		try {
			samlEncrypt = new SamlEncryption();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
	}
	@Override
	public SamlObject generateSSOSamlRequest(SSOSamlRequest ssoSamlRequest,
			Credential credential, String seed, String salt)throws IDPException {

		DsigUtil util= new DsigUtil();
		SamlObject samlObject = new SamlObject();
		RequestManager requestManager = new RequestManagerImpl();
		AuthnRequest authnRequest = requestManager.creatSSOAuthRequest(ssoSamlRequest);
		
		
		// Without a credential the request is marshalled unsigned; the cast relies on signSaml
		// returning the same message type it was given.
		if(null!=credential){
			authnRequest=(AuthnRequest) util.signSaml(credential, authnRequest);
		}
	
		AuthnRequestMarshaller authnRequestMarshaller = new AuthnRequestMarshaller();
			
			
			// The plain XML is stored before encryption, so the caller gets both forms, and the
			// encrypt step below needs this marshalled string.
			String xml=null;
			try {
				xml=XMLHelper.nodeToString(authnRequestMarshaller.marshall(authnRequest));
				samlObject.setSamlXml(xml);
			} catch (MarshallingException mar) {
				mar.printStackTrace();
				throw new IDPException(
					"Error while marshalling Auth request",
					mar);
			}
			
			try {
				// Any exception from encrypt is wrapped in IDPException with the original cause
				// kept.
				samlObject.setEncryptedSamlXml(samlEncrypt.encrypt(xml,seed,salt));
			} catch (Exception e) {
				e.printStackTrace();
				throw new IDPException(
						"Error while encrypting Auth request",
						e);
			}
		return samlObject;
	}

	@Override
	public SamlObject generateSSOSamlResponse(SSOSamlResponse ssoSamlResponse,
			Credential credential, String seed, String salt) 
			throws IDPException {
		DsigUtil util= new DsigUtil();
		SamlObject samlObject = new SamlObject();
		ResponseManager responseManager= new ResponseManagerImpl();
		Response response = null;
		// Building the response can itself throw MarshallingException, which is rethrown as
		// IDPException before any signing or marshalling happens.
		try {
			response=responseManager.createAuthAssertionResponse(ssoSamlResponse);
		} catch (MarshallingException mar) {
			mar.printStackTrace();
			throw new IDPException(
				"Error while generating Auth response.",
				mar);
		}
		ResponseMarshaller responseMarshaller = new ResponseMarshaller();
	
		// As on the request path, signing comes after the message is built and before it is
		// marshalled, so the XML string includes the signature when one is added.
		if(null!=credential){
			response=(Response) util.signSaml(credential, response);
		}
		String xml=null;
		try {
			xml=XMLHelper.nodeToString(responseMarshaller.marshall(response));
			samlObject.setSamlXml(xml);
		} catch (MarshallingException mar) {
			mar.printStackTrace();
			throw new IDPException(
				"Error while marshalling Auth response",
				mar);
		}
		try {
			samlObject.setEncryptedSamlXml(samlEncrypt.encrypt(xml,seed,salt));
		} catch (Exception e) {
			e.printStackTrace();
			throw new IDPException(
					"Error while encrypting Auth response",
					e);
		}
	return samlObject;
	
	}
	@SuppressWarnings("unchecked")
	@Override
	public <T> IdpObject<T> generateSamlObject(Class<T> clas, String encryptedXml, String seed, String salt) {
		IdpObject<T> idObject=new IdpObject<T>();
		String xml=null;
		try {
			xml=samlEncrypt.decrypt(encryptedXml,seed,salt);
			System.out.println("Decrypted XML");
		} catch (Exception e1) {
			e1.printStackTrace();
			// Parsing is skipped after a decryption failure, so this error code is the one reported.
			idObject.setErrorCodes(ErrorCodes.SAML_DECRYPTION_ERROR);
			return idObject;
		}
		try{
			// The XML is recorded only after parsing succeeds, so on PARSING_ERROR neither the
			// object nor the XML is set.
			idObject.setSamlObject((T) new Util().getSamlObject(xml));
			idObject.setSamlXml(xml);
		}catch(Exception e){
			e.printStackTrace();
			idObject.setErrorCodes(ErrorCodes.PARSING_ERROR);
		}

		return idObject;
	}

	@Override
	public <T> IdpObject<T> validateSaml(IdpObject<T> xmlObject, InputStream inputPublicCert) {
		
		ValidateRequest validate=new ValidateRequestImpl();
		// The stored object must be an OpenSAML XMLObject, and its runtime class is passed as the
		// expected type; if getSamlObject() returns null, getClass() throws, so this needs an
		// object that generateSamlObject parsed successfully.
		ErrorCodes error=validate.validateAuthRequest((XMLObject) xmlObject.getSamlObject(), inputPublicCert, xmlObject.getSamlObject().getClass());
		// The validator's result replaces any error code already on the object, and the same
		// instance is returned to the caller.
		xmlObject.setErrorCodes(error);	
		return xmlObject;
	}
	@Override
	public SamlObject generateSLOSamlRequest(SLOSamlRequest sloSamlRequest,
			Credential credential, String seed, String salt)
			throws IDPException {

		DsigUtil util= new DsigUtil();
		SamlObject samlObject = new SamlObject();
		RequestManager requestManager = new RequestManagerImpl();
		// Same pipeline as generateSSOSamlRequest, using a LogoutRequest and its own marshaller.
		LogoutRequest request = requestManager.createSLOLogouteRequest(sloSamlRequest);
				
		if(null!=credential){
			request=(LogoutRequest) util.signSaml(credential, request);
		}
	
		LogoutRequestMarshaller marshaller = new LogoutRequestMarshaller();
			
			
			String xml=null;
			try {
				xml=XMLHelper.nodeToString(marshaller.marshall(request));
				samlObject.setSamlXml(xml);
			} catch (MarshallingException mar) {
				mar.printStackTrace();
				throw new IDPException(
					"Error while marshalling logout request",
					mar);
			}
			
			try {
				samlObject.setEncryptedSamlXml(samlEncrypt.encrypt(xml,seed,salt));
			} catch (Exception e) {
				e.printStackTrace();
				throw new IDPException(
						"Error while encrypting logout request",
						e);
			}
		return samlObject;
	}
	@Override
	public SamlObject generateSLOSamlResponse(SLOSamlResponse sloSamlResponse,
			Credential credential, String seed, String salt)
			throws IDPException {
		DsigUtil util= new DsigUtil();
		SamlObject samlObject = new SamlObject();
		ResponseManager responseManager= new ResponseManagerImpl();
		LogoutResponse response = null;
		try {
			// Failures here are wrapped in IDPException without printing the stack trace first,
			// unlike the other catch blocks.
			response=responseManager.createLogoutResponse(sloSamlResponse);
		} catch (MarshallingException mar) {
			throw new IDPException(
				"Error while generating logout response.",
				mar);
		}
				
		if(null!=credential){
			response=(LogoutResponse) util.signSaml(credential, response);
		}
		LogoutResponseMarshaller marshaller = new LogoutResponseMarshaller();
		String xml=null;
		try {
			xml=XMLHelper.nodeToString(marshaller.marshall(response));
			samlObject.setSamlXml(xml);
		} catch (MarshallingException mar) {
			mar.printStackTrace();
			throw new IDPException(
				"Error while marshalling logout response",
				mar);
		}
		try {
			samlObject.setEncryptedSamlXml(samlEncrypt.encrypt(xml,seed,salt));
		} catch (Exception e) {
			e.printStackTrace();
			throw new IDPException(
					"Error while encrypting logout response",
					e);
		}
	return samlObject;
	}
}
