/*
 * Drives the SAML exchange between this service provider and the identity provider without a
 * container. SPSamlUtilImpl builds and reads messages, and IdpManagerImpl decrypts and validates
 * them as the identity provider would; both use the seed and salt from the test properties. The
 * tests cover login and logout messages in both directions, the error codes for wrong secrets,
 * altered text and foreign or missing signatures, the issue-instant window, and
 * RequestManagerImpl's check of the root element.
 */
package in.cdac.epramaan.sp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in.cdac.epramaan.sp.common.ErrorCodes;
import in.cdac.epramaan.sp.common.PropertiesCache;
import in.cdac.epramaan.sp.common.StatusCodes;
import in.cdac.epramaan.sp.common.model.IDPResponse;
import in.cdac.epramaan.sp.common.model.IdpObject;
import in.cdac.epramaan.sp.samlconnector.IdpManagerImpl;
import in.cdac.epramaan.sp.samlconnector.common.SpSLORequest;
import in.cdac.epramaan.sp.samlconnector.common.SpSSOResponse;
import in.cdac.epramaan.sp.samlconnector.exception.SamlException;
import in.cdac.epramaan.sp.samlconnector.util.SPSamlUtilImpl;
import in.cdac.epramaan.sp.request.RequestManagerImpl;
import in.cdac.epramaan.sp.util.CredentialManager;
import in.cdac.epramaan.sp.validation.ValidateRequestImpl;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.security.cert.CertificateException;
import java.util.Properties;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.joda.time.DateTime;
import org.junit.jupiter.api.Test;
import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.LogoutRequest;
import org.opensaml.saml2.core.Response;
import org.opensaml.xml.security.credential.Credential;
import org.w3c.dom.Document;

class SamlExchangeTest {

	/**
	 * Initialized first, because seed and salt below are read from it.
	 */
	private final Properties prop = IdpSide.props();
	private final SPSamlUtilImpl sp = new SPSamlUtilImpl();
	private final IdpManagerImpl idp = new IdpManagerImpl();
	private final String seed = prop.getProperty("EncryptionSeed");
	private final String salt = prop.getProperty("EncryptionSalt");

	/**
	 * Empty, but it must declare throws Exception because the field initializer that calls
	 * IdpSide.props() can throw a checked exception.
	 */
	SamlExchangeTest() throws Exception {
	}

	@Test
	void ssoRequestIsReadAndValidatedByTheIdentityProvider() throws Exception {
		// Built and signed with the service provider's key, then read back as the identity
		// provider would read it.
		String encrypted = sp.createSSOSamlRequest(prop, IdpSide.credential("sp"), "REQ-1");

		IdpObject<AuthnRequest> request = idp.generateSamlObject(AuthnRequest.class, encrypted, seed, salt);
		idp.validateSaml(request, new FileInputStream("src/test/resources/sp.cer"));

		assertNull(request.getErrorCodes());
		AuthnRequest authnRequest = request.getSamlObject();
		assertEquals("REQ-1", authnRequest.getID());
		assertEquals("101", authnRequest.getIssuer().getValue());
		assertEquals("http://localhost:8080/sp/consumer", authnRequest.getAssertionConsumerServiceURL());

		CredentialManager keys = new CredentialManager();
		// A missing file, a wrong store password and an unknown alias each surface as
		// CertificateException.
		assertThrows(CertificateException.class, () -> keys.intializeCredentials("src/test/resources/none.p12", "secret12", "secret12", "sp"));
		assertThrows(CertificateException.class, () -> keys.intializeCredentials("src/test/resources/sp.p12", "wrong", "secret12", "sp"));
		assertThrows(CertificateException.class, () -> keys.intializeCredentials("src/test/resources/sp.p12", "secret12", "secret12", "none"));
	}

	@Test
	void ssoResponseYieldsTheTokenAndSessionIndex() throws Exception {
		String encrypted = IdpSide.ssoResponse(prop, StatusCodes.SUCCESS, "S-42", IdpSide.credential("idp"));

		// Decrypts the response and checks its signature. It then gives the status, the session
		// index and the token read from the ssoToken attribute.
		SpSSOResponse response = sp.getSSOSamlResponseObject(prop, encrypted);

		assertEquals(StatusCodes.SUCCESS.getStatusCodes(), response.getStatus());
		assertEquals("S-42", response.getSessionIndex());
		assertEquals("Asha Kumari Devi", response.getSsoToken().getGivenName());
		assertEquals("Rao", response.getSsoToken().getLastName());
		assertEquals("Pune", response.getSsoToken().getAddress().getCity());
		assertEquals("[clerk, approver]", response.getSsoToken().getUserSPServiceRoles().getRoles().toString());
	}

	@Test
	void sloRequestAndResponsesTravelBothWays() throws Exception {
		Credential idpCredential = IdpSide.credential("idp");
		// Here the same utility builds the identity provider's logout request, signed with that
		// provider's key.
		String request = sp.createSLOSamlRequest(prop, idpCredential, "asha.rao", "S-42");
		SpSLORequest sloRequest = sp.getSLOSamlRequestObject(prop, request);
		assertEquals("S-42", sloRequest.getSessionIndex());
		String requestId = sloRequest.getRequestId();
		assertTrue(requestId.length() > 0);

		// true yields a failure response, whose status is INTERNAL_ERROR.
		String success = sp.createSLOSamlResponse(prop, idpCredential, requestId, false);
		String failure = sp.createSLOSamlResponse(prop, idpCredential, requestId, true);
		assertEquals(StatusCodes.SUCCESS.getStatusCodes(), sp.getSLOSamlResponseObject(prop, success).getStatus());
		assertEquals(StatusCodes.INTERNAL_ERROR.getStatusCodes(), sp.getSLOSamlResponseObject(prop, failure).getStatus());
	}

	@Test
	void wrongSecretsForeignSignaturesAndUnsignedMessagesAreReported() throws Exception {
		String signedByIdp = IdpSide.ssoResponse(prop, StatusCodes.SUCCESS, "S-1", IdpSide.credential("idp"));
		// A wrong seed or a wrong salt derives a different key, so the GCM tag check fails and the
		// error is reported as a code, not thrown.
		assertEquals(ErrorCodes.SAML_DECRYPTION_ERROR, idp.generateSamlObject(Response.class, signedByIdp, "other", salt).getErrorCodes());
		assertEquals(ErrorCodes.SAML_DECRYPTION_ERROR, idp.generateSamlObject(Response.class, signedByIdp, seed, "other").getErrorCodes());
		int middle = signedByIdp.length() / 2;
		// One character in the middle is swapped between A and B, both URL-safe Base64 letters, so
		// the text still decodes and only the tag check catches the change. For a text of length
		// 1000, the swap is at index 500.
		String altered = signedByIdp.substring(0, middle) + (signedByIdp.charAt(middle) == 'A' ? 'B' : 'A')
				+ signedByIdp.substring(middle + 1);
		assertEquals(ErrorCodes.SAML_DECRYPTION_ERROR, idp.generateSamlObject(Response.class, altered, seed, salt).getErrorCodes());

		String signedBySp = IdpSide.ssoResponse(prop, StatusCodes.SUCCESS, "S-1", IdpSide.credential("sp"));
		// Signed with the service provider's key, but checked against the identity provider's
		// certificate.
		assertEquals(ErrorCodes.SIGNATURE_VALIDATION_ERROR, validate(signedBySp));
		String unsigned = IdpSide.ssoResponse(prop, StatusCodes.SUCCESS, "S-1", null);
		assertEquals(ErrorCodes.SAML_NOT_SIGNED_ERROR, validate(unsigned));
		// The service-provider reader throws instead of returning a code, and names the error in
		// its message.
		SamlException thrown = assertThrows(SamlException.class, () -> sp.getSSOSamlResponseObject(prop, unsigned));
		assertTrue(thrown.getMessage().contains("SAML_NOT_SIGNED_ERROR"));
	}

	@Test
	void issueInstantOutsideTheWindowIsReported() {
		ValidateRequestImpl validator = new ValidateRequestImpl();
		// A time 14 minutes in the past passes, while 16 minutes in the past or the future fails.
		// The allowed skew therefore lies between these two values in both directions.
		assertNull(validator.validateIssueInstant(new DateTime().minusMinutes(14)));
		assertEquals(ErrorCodes.ISSUEINSTANT_VALIDATION_ERROR, validator.validateIssueInstant(new DateTime().minusMinutes(16)));
		assertEquals(ErrorCodes.ISSUEINSTANT_VALIDATION_ERROR, validator.validateIssueInstant(new DateTime().plusMinutes(16)));
	}

	@Test
	void requestManagerReadsRequestsAndRejectsOtherRootElements() throws Exception {
		RequestManagerImpl requestManager = new RequestManagerImpl();
		TimeZone zone = TimeZone.getDefault();
		// The default zone is changed only around building and reading, and is restored in finally
		// so later tests keep the JVM default.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		IDPResponse authn;
		IDPResponse logout;
		try {
			// A null credential builds an unsigned request, which the request manager still reads
			// without error.
			authn = requestManager.getSAMlRequest(document(sp.createSSOSamlRequest(prop, null, "REQ-2"), AuthnRequest.class));
			logout = requestManager.getSAMlRequest(document(sp.createSLOSamlRequest(prop, IdpSide.credential("sp"), "asha.rao", "S-7"), LogoutRequest.class));
		} finally {
			TimeZone.setDefault(zone);
		}
		assertNull(authn.getErrorMsg());
		assertEquals("REQ-2", authn.getAuthnRequest().getID());
		assertEquals("101", authn.getAuthnRequest().getIssuer().getValue());
		// The issue instant read back must be within a minute of now despite the changed zone.
		assertTrue(Math.abs(authn.getAuthnRequest().getIssueInstant().getMillis() - System.currentTimeMillis()) < 60000);

		assertNull(logout.getErrorMsg());
		assertEquals("asha.rao", logout.getLogoutRequest().getNameID().getValue());
		assertTrue(Math.abs(logout.getLogoutRequest().getIssueInstant().getMillis() - System.currentTimeMillis()) < 60000);

		// A Response root is refused: no request is set, and the message is the one
		// errormessages.properties holds for INVALID_ROOT_ELEMENT.
		IDPResponse other = requestManager.getSAMlRequest(document(IdpSide.ssoResponse(prop, StatusCodes.SUCCESS, "S-7", null), Response.class));
		assertNull(other.getAuthnRequest());
		assertEquals(PropertiesCache.getInstance().getProperty(ErrorCodes.INVALID_ROOT_ELEMENT.getErrorCode()), other.getErrorMsg());
		assertTrue(other.getErrorMsg().startsWith("Invalid root element"));
	}

	private ErrorCodes validate(String encrypted) throws Exception {
		// Decrypts as the identity provider and checks the signature against the certificate at
		// ePramaanCertificatePath; null means no error.
		IdpObject<Response> response = idp.generateSamlObject(Response.class, encrypted, seed, salt);
		return idp.validateSaml(response, new FileInputStream(prop.getProperty("ePramaanCertificatePath"))).getErrorCodes();
	}

	private <T> Document document(String encrypted, Class<T> type) throws Exception {
		// Decrypts to the XML text; the class only tells generateSamlObject what kind of object to
		// expect.
		String xml = idp.generateSamlObject(type, encrypted, seed, salt).getSamlXml();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// SAML elements live in namespaces, which DocumentBuilderFactory does not track unless
		// this is set.
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}
}
