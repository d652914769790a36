/*
 * Builds and reads SAML 2.0 messages for a service provider. Each method fills a request or
 * response model from configuration Properties and hands it to IdpManagerImpl, which produces the
 * outbound string or parses an inbound one. The outbound methods set the ID, issuer, destination
 * and status, then return getEncryptedSamlXml. The inbound methods parse with the EncryptionSeed
 * and EncryptionSalt values, call validateSaml against the stream from getPublicCert only when
 * parsing reported no error codes, and throw SamlException on any error code. Otherwise they copy
 * the status, token, session index or request ID into the Sp* result objects. Every method creates
 * its own IdpManagerImpl, and the class has no fields, so calls share no state through it.
 */
package in.cdac.epramaan.sp.samlconnector.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import in.cdac.epramaan.sp.common.ErrorCodes;
import in.cdac.epramaan.sp.common.ProtocolBinding;
import in.cdac.epramaan.sp.common.SamlVersion;
import in.cdac.epramaan.sp.common.StatusCodes;
import in.cdac.epramaan.sp.common.model.IdpObject;
import in.cdac.epramaan.sp.common.model.SLOSamlRequest;
import in.cdac.epramaan.sp.common.model.SLOSamlResponse;
import in.cdac.epramaan.sp.common.model.SSOSamlRequest;
import in.cdac.epramaan.sp.exception.IDPException;
import in.cdac.epramaan.sp.samlconnector.IdpManager;
import in.cdac.epramaan.sp.samlconnector.IdpManagerImpl;
import in.cdac.epramaan.sp.samlconnector.common.SpSLORequest;
import in.cdac.epramaan.sp.samlconnector.common.SpSLOResponse;
import in.cdac.epramaan.sp.samlconnector.common.SpSSOResponse;
import in.cdac.epramaan.sp.samlconnector.exception.SamlException;
import in.cdac.epramaan.sp.util.CredentialManager;
import in.cdac.epramaan.sp.webservice.model.SSOToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.Attribute;
import org.opensaml.saml2.core.LogoutRequest;
import org.opensaml.saml2.core.LogoutResponse;
import org.opensaml.saml2.core.Response;
import org.opensaml.saml2.core.StatusCode;
import org.opensaml.xml.schema.XSAny;
import org.opensaml.xml.security.credential.Credential;

public class SPSamlUtilImpl implements SPSamlUtil 
{

	/**
	 * Builds the authentication request with the caller's id, HTTP-Redirect binding and SAML 2
	 * version, then asks the manager for the outbound string.
	 */
	@Override
	public String createSSOSamlRequest(Properties prop, Credential credential, String id) throws SamlException
	{
		IdpManager idpManager = new IdpManagerImpl();
		SSOSamlRequest ssoSamlRequest = new SSOSamlRequest();
		// The consumer URL is plain concatenation, so a home page value "home" and a path value
		// "/acs" give "home/acs". Every property read here is trimmed, so a missing key throws
		// NullPointerException before any request is built.
		ssoSamlRequest.setAssertionConsumerServiceUrl(prop.getProperty("SPServiceHomePageURL").trim() + prop.getProperty("SPAssertionConsumerServiceURL").trim());
		ssoSamlRequest.setID(id);
		ssoSamlRequest.setProtocolBinding(ProtocolBinding.HTTP_REDIRECT);
		ssoSamlRequest.setSamlVersion(SamlVersion.SAML_2);
		ssoSamlRequest.setIssuer(prop.getProperty("Issuer").trim());
		String samlReq = null;
		try 
		{
			// IDPException is wrapped in SamlException with the cause kept, so callers handle one
			// checked exception type.
			samlReq = idpManager.generateSSOSamlRequest(ssoSamlRequest, credential, prop.getProperty("EncryptionSeed").trim(), prop.getProperty("EncryptionSalt").trim()).getEncryptedSamlXml();
		} 
		catch (IDPException e) 
		{
			throw new SamlException(" Error while creating SSO Request ",e);
		}
		System.out.println(samlReq);
		return samlReq;	
	}
	
	/**
	 * Parses and validates a sign-in response. The result always carries the status value, but it
	 * carries the token and session index only when that status equals the success code.
	 */
	@Override
	public SpSSOResponse getSSOSamlResponseObject(Properties prop, String ssoresponse) throws SamlException
	{

		SpSSOResponse idpSSOResponse = new SpSSOResponse();
		System.out.println(ssoresponse);
		
		System.out.println("----------------------SSO Saml Response XML After Trimming-----------------");
		System.out.println(ssoresponse);
		System.out.println("---------------------------------------------------");
		
		IdpManager  idpManager = new IdpManagerImpl();
		SSOToken ssoToken = null;
		//Creating SAML Response Object after decoding saml response using opensaml classes
		IdpObject<Response> ssosamlResponse = idpManager.generateSamlObject(Response.class, ssoresponse, prop.getProperty("EncryptionSeed").trim(), prop.getProperty("EncryptionSalt").trim());
		
		//Validating SAML Response Object
		//1. Buildin Saml validator
		//2. Signature vaidator
		if(ssosamlResponse.getErrorCodes() == null)
			 ssosamlResponse = idpManager.validateSaml(ssosamlResponse, getPublicCert(prop));
		
		//Checking Error Codes
		if (ssosamlResponse.getErrorCodes() != null) 
		{
			// Any error code from parsing or from signature and schema validation stops
			// processing, and the codes appear in the message.
			throw new SamlException("Invalid SSO Response : "+ssosamlResponse.getErrorCodes());
		}
		else
		{
			Response ssoResponse = ssosamlResponse.getSamlObject();
			// The response is expected to contain a Status element; its value is copied as-is, and
			// failure statuses are returned rather than thrown.
			StatusCode statusCodes = ssoResponse.getStatus().getStatusCode();
			
			System.out.println("--------------------"+statusCodes.getValue());
			idpSSOResponse.setStatus(statusCodes.getValue());		
			
			System.out.println(statusCodes.getValue());
			
			Map<String, String> map = new HashMap<String, String>();
			// A status other than success skips attribute reading, so the caller receives a null
			// token and session index.
			if(statusCodes.getValue().equals(StatusCodes.SUCCESS.getStatusCodes()))
			{
				// Only the first attribute statement of the first assertion is read; a success
				// response with no assertion throws IndexOutOfBoundsException here.
				List<Attribute> attributes = ssoResponse.getAssertions().get(0).getAttributeStatements().get(0).getAttributes();
				for(Attribute attribute:attributes)
				{
					map.put(attribute.getName(), ((XSAny)attribute.getAttributeValues().get(0)).getTextContent());
						System.out.println("-----------------KEY------------------"+attribute.getName());
						// The first value of every attribute is parsed as SSOToken JSON, so with
						// two attributes the second one's token replaces the first. Text that
						// Jackson cannot map throws IOException, which is rethrown as
						// SamlException.
						String ssotoken = ((XSAny)attribute.getAttributeValues().get(0)).getTextContent();
						ObjectMapper mapper = new ObjectMapper();
						try 
						{
							ssoToken = mapper.readValue(ssotoken, SSOToken.class);
							idpSSOResponse.setSsoToken(ssoToken);
							// The session index comes from the first authentication statement.
							// createSLOSamlRequest later needs the same value to name the session
							// being logged out.
							idpSSOResponse.setSessionIndex(ssoResponse.getAssertions().get(0).getAuthnStatements().get(0).getSessionIndex());
						}
						catch (IOException e) 
						{
							throw new SamlException(" Invalid SSO Response ",e);
						}
				}		
			}
			return idpSSOResponse;
		}		
	}
	
	/**
	 * Builds a logout request for the given nameId and sessionIndex. The destination is
	 * ePramaanURL followed by SingleLogoutServiceURL, and SPServiceHomePageURL serves as the
	 * name-ID SP qualifier.
	 */
	@Override
	public String createSLOSamlRequest(Properties prop, Credential credential, String nameId, String sessionIndex) throws SamlException
	{		
		IdpManager idpManager = new IdpManagerImpl();
		SLOSamlRequest samlLogoutRequest = new SLOSamlRequest();
		samlLogoutRequest.setDestination(prop.getProperty("ePramaanURL").trim()+prop.getProperty("SingleLogoutServiceURL").trim());
		// A random UUID can begin with a digit, and the underscore prefix keeps the ID a valid XML
		// ID, which must not start with one.
		samlLogoutRequest.setID("_" + UUID.randomUUID());
		samlLogoutRequest.setIssuer(prop.getProperty("Issuer").trim());
		samlLogoutRequest.setNameId(nameId);  
		samlLogoutRequest.setNameIdSPQualifier(prop.getProperty("SPServiceHomePageURL").trim());
		samlLogoutRequest.setSamlVersion(SamlVersion.SAML_2);
		samlLogoutRequest.setSessionIndex(sessionIndex);
			
		String slosamlRequest = null;
		
		try 
		{
			// Uses the same seed and salt as parsing; a failure prints its stack trace and is
			// wrapped as SamlException.
			slosamlRequest = idpManager.generateSLOSamlRequest(samlLogoutRequest, credential, prop.getProperty("EncryptionSeed").trim(), prop.getProperty("EncryptionSalt").trim()).getEncryptedSamlXml();
		} 
		catch (IDPException e) 
		{
			e.printStackTrace();
			throw new SamlException(" Error while creating SLO Request ",e);
		}	
		System.out.println("-----------------------------------");
		System.out.println("Create Logout Request for Epramaan = "+slosamlRequest);
		System.out.println("----------End of Logout Request------------------");
		
		return slosamlRequest;
	}	
	
	/**
	 * Parses and validates a logout response the same way as a sign-in response, then returns only
	 * its status value; the caller must compare that value against the success code itself.
	 */
	@Override
	public SpSLOResponse getSLOSamlResponseObject(Properties prop, String sloResponse) throws SamlException
	{
		System.out.println("----------------------Logout Response XML-----------------");
		System.out.println(sloResponse);
		System.out.println("---------------------------------------------------");
		
		System.out.println("----------------------Logout Response XML After Trimming-----------------");
		System.out.println(sloResponse);
		System.out.println("---------------------------------------------------");
		
		IdpManager  idpManager = new IdpManagerImpl();
		//Creating SAML Response Object after decoding saml response using opensaml classes
		IdpObject<LogoutResponse> slosamlResponse = idpManager.generateSamlObject(LogoutResponse.class, sloResponse, prop.getProperty("EncryptionSeed").trim(), prop.getProperty("EncryptionSalt").trim());
		
		//Validating SAML Response Object
		//1. Buildin Saml validator
		//2. Signature vaidator
		if(slosamlResponse.getErrorCodes() == null)
			slosamlResponse = idpManager.validateSaml(slosamlResponse, getPublicCert(prop));

		// Error codes from either the parsing step or the validation step end up here and abort
		// processing.
		if (slosamlResponse.getErrorCodes() != null) 
		{
			throw new SamlException("Invalid SLO Response : "+slosamlResponse.getErrorCodes());
		}
		else
		{
			
			LogoutResponse response = slosamlResponse.getSamlObject();
			StatusCode statusCodes = response.getStatus().getStatusCode();
			System.out.println("Status Code Recieved = "+statusCodes.getValue());
			System.out.println("Status Code as per Standards = urn:oasis:names:tc:SAML:2.0:status:Success");
			String status =  statusCodes.getValue();		
			SpSLOResponse idpSLOResponse = new SpSLOResponse();
			idpSLOResponse.setStatus(status);
			return idpSLOResponse;
		}
	}
	
	/**
	 * Reads an incoming logout request and returns its session index and request ID. The request
	 * ID is what createSLOSamlResponse expects as responseTo.
	 */
	@Override
	public SpSLORequest getSLOSamlRequestObject(Properties prop, String sloRequest) throws SamlException
	{
		SpSLORequest idpSLORequest = new SpSLORequest();
		System.out.println("-----------------Logout Request Recieved----------------------");
		System.out.println(sloRequest);
		System.out.println("---------------------------------------");
		System.out.println(sloRequest);
		System.out.println("---------------------------------------");
		IdpManagerImpl idpManager = new IdpManagerImpl();
		IdpObject<LogoutRequest> idpObject = idpManager.generateSamlObject(LogoutRequest.class, sloRequest, prop.getProperty("EncryptionSeed").trim(), prop.getProperty("EncryptionSalt").trim());
		
		//Validating SAML Request Object
		//1. Buildin Saml validator
		//2. Signature vaidator
		if(idpObject.getErrorCodes() == null)
			idpObject = idpManager.validateSaml(idpObject, getPublicCert(prop));
		
		//Checking Error Codes
		ErrorCodes errorCodes = idpObject.getErrorCodes();
		if(errorCodes!=null)
		{
			throw new SamlException("Invalid SLO Requestt : "+errorCodes);
		}
		else 
		{
			LogoutRequest logoutReq = idpObject.getSamlObject();
			// Only the first SessionIndex element is used; a request without one throws
			// IndexOutOfBoundsException.
			String sessionIndex = logoutReq.getSessionIndexes().get(0).getSessionIndex();
			idpSLORequest.setSessionIndex(sessionIndex);
			idpSLORequest.setRequestId(logoutReq.getID());
			System.out.println("Session Index : "+sessionIndex);
			return idpSLORequest;
		}		
	}
	
	/**
	 * Builds the answer to a received logout request. The destination is ePramaanURL alone, unlike
	 * the logout request, which appends SingleLogoutServiceURL.
	 */
	@Override
	public String createSLOSamlResponse(Properties prop, Credential credential, String responseTo, boolean error) throws SamlException
	{				
		System.out.println("InresponseTo = "+responseTo);
		String LogoutResponseXML=null;
		IdpManagerImpl idpManager = new IdpManagerImpl();
		SLOSamlResponse sloSamlResponse = new SLOSamlResponse();
		sloSamlResponse.setDestination(prop.getProperty("ePramaanURL").trim());
		sloSamlResponse.setID("_" + UUID.randomUUID());
		sloSamlResponse.setInResponseTo(responseTo);
		sloSamlResponse.setIssuer(prop.getProperty("Issuer").trim());
		sloSamlResponse.setSamlVersion(SamlVersion.SAML_2);	
		
		// The flag only selects the status: false gives SUCCESS and true gives INTERNAL_ERROR.
		if(!error)
			sloSamlResponse.setStatusCodes(StatusCodes.SUCCESS);
		else
			sloSamlResponse.setStatusCodes(StatusCodes.INTERNAL_ERROR);
		
		System.out.println("-----------------Logout Response----------------------");
		try 
		{
			LogoutResponseXML =  idpManager.generateSLOSamlResponse(sloSamlResponse, credential, prop.getProperty("EncryptionSeed").trim(), prop.getProperty("EncryptionSalt").trim()).getEncryptedSamlXml();
		} 
		catch (IDPException e) 
		{
			e.printStackTrace();
			throw new SamlException(" Error while creating SLO Response ",e);
		}
		return LogoutResponseXML;		
	}
	
	/**
	 * Boolean.parseBoolean accepts only "true" in any letter case, so "yes" or "1" leaves signing
	 * off and returns a null credential. That null is what the create methods then receive.
	 */
	@Override
	public Credential getCredentialForSigning(Properties prop) throws SamlException
	{
		boolean samlSigning = Boolean.parseBoolean(prop.getProperty("SamlSigning").trim());
		Credential credential = null ;
		if (samlSigning)
		{
			try 
			{
				// The keystore path, store password, key password and certificate alias all come
				// from properties; a CertificateException is wrapped as SamlException.
				credential = (new CredentialManager()).intializeCredentials(prop.getProperty("KeystoreFilePath").trim(), prop.getProperty("KeystorePassword").trim(), prop.getProperty("keyPassword").trim(), prop.getProperty("SPCertificateAliasName").trim());
			} 
			catch (CertificateException e) 
			{
				throw new SamlException("Error while getting Certificate from keystore", e);
			}
		}
		return credential;
	}
	
	/**
	 * Opens a new stream on ePramaanCertificatePath on every call and hands ownership of it to the
	 * caller. Any failure, including a missing file or a missing key, becomes SamlException.
	 */
	public InputStream getPublicCert(Properties prop) throws SamlException
	{
		String certificatePath = prop.getProperty("ePramaanCertificatePath").trim();
		try 
		{
			return new FileInputStream( new File(certificatePath));
		}
		catch(Exception e)
		{
			throw new SamlException("Error while getting public certificate from truststore",e);
		}
	}
}
