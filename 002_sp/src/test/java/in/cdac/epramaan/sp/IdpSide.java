/*
 * Produces the identity provider's messages and keys for tests, using the project's own classes.
 * props reads the test properties file afresh on each call. credential opens the .p12 file named
 * after an alias under src/test/resources with fixed passwords. ssoResponse fills an
 * SSOSamlResponse and has IdpManagerImpl sign and encrypt it with the seed and salt from the
 * properties.
 */
package in.cdac.epramaan.sp;

import in.cdac.epramaan.sp.common.SamlVersion;
import in.cdac.epramaan.sp.common.StatusCodes;
import in.cdac.epramaan.sp.common.model.SSOSamlResponse;
import in.cdac.epramaan.sp.samlconnector.IdpManagerImpl;
import in.cdac.epramaan.sp.util.CredentialManager;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;
import java.util.UUID;

import org.opensaml.xml.security.credential.Credential;

/** The identity provider's side of the exchange in tests, made with the project's own classes. */
public final class IdpSide {

	/**
	 * ConnectorTest returns this path from the mocked getRealPath, so the listener and these
	 * helpers read the same file.
	 */
	public static final String PROPERTIES = "src/test/resources/epramaanconnector.properties";

	public static Properties props() throws Exception {
		Properties prop = new Properties();
		try (FileInputStream in = new FileInputStream(PROPERTIES)) {
			prop.load(in);
		}
		return prop;
	}

	public static Credential credential(String alias) throws Exception {
		// The alias names both the file and its entry, and the store and the key share one
		// password.
		return new CredentialManager().intializeCredentials("src/test/resources/" + alias + ".p12", "secret12",
				"secret12", alias);
	}

	public static String tokenJson() throws Exception {
		return new String(Files.readAllBytes(Paths.get("src/test/resources/ssotoken.json")), "UTF-8");
	}

	/** An encrypted Response with the given status, signed when a credential is given. */
	public static String ssoResponse(Properties prop, StatusCodes status, String sessionIndex, Credential credential)
			throws Exception {
		SSOSamlResponse response = new SSOSamlResponse();
		response.setID("_" + UUID.randomUUID());
		response.setSamlVersion(SamlVersion.SAML_2);
		// The service's home page URL followed by its consumer path.
		response.setDestination(prop.getProperty("SPServiceHomePageURL") + prop.getProperty("SPAssertionConsumerServiceURL"));
		response.setIssuer(prop.getProperty("ePramaanURL"));
		response.setStatusCodes(status);
		response.setAssertionID("_" + UUID.randomUUID());
		response.setNameId("asha");
		// The audience is this service's Issuer value.
		response.setAudience(new ArrayList<>(Collections.singletonList(prop.getProperty("Issuer"))));
		response.setConditionsNotOnOrAfter(5);
		response.setSessionIndex(sessionIndex);
		response.setAssertionAttributes(Collections.singletonMap("ssoToken", tokenJson()));
		// A null credential leaves the response unsigned.
		return new IdpManagerImpl().generateSSOSamlResponse(response, credential, prop.getProperty("EncryptionSeed"),
				prop.getProperty("EncryptionSalt")).getEncryptedSamlXml();
	}

	private IdpSide() {
	}
}
