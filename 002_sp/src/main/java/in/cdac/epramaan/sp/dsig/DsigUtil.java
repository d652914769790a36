package in.cdac.epramaan.sp.dsig;

import org.opensaml.DefaultBootstrap;
import org.opensaml.common.SignableSAMLObject;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.io.MarshallingException;
import org.opensaml.xml.security.SecurityException;
import org.opensaml.xml.security.SecurityHelper;
import org.opensaml.xml.security.credential.Credential;
import org.opensaml.xml.signature.Signature;
import org.opensaml.xml.signature.SignatureException;
import org.opensaml.xml.signature.Signer;

/**
 * Signs SAML messages with an enveloped XML signature.
 */
public class DsigUtil {

	static {
		// This class may be the first to touch OpenSAML, which must be bootstrapped before any
		// builder or marshaller lookup in Configuration.
		try {
			DefaultBootstrap.bootstrap();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Signs the object with the credential's private key, with its X.509 certificate in KeyInfo,
	 * and returns the same object. The object is marshalled here, so a later marshall returns the
	 * signed DOM. A failure to sign throws IllegalStateException, as callers declare no checked
	 * exception for it.
	 */
	public SignableSAMLObject signSaml(Credential credential, SignableSAMLObject samlObject) {
		Signature signature = (Signature) Configuration.getBuilderFactory().getBuilder(Signature.DEFAULT_ELEMENT_NAME)
				.buildObject(Signature.DEFAULT_ELEMENT_NAME);
		signature.setSigningCredential(credential);
		try {
			SecurityHelper.prepareSignatureParams(signature, credential, null, null);
			samlObject.setSignature(signature);
			Configuration.getMarshallerFactory().getMarshaller(samlObject).marshall(samlObject);
			Signer.signObject(signature);
		} catch (SecurityException | MarshallingException | SignatureException e) {
			throw new IllegalStateException("Error while signing SAML message", e);
		}
		return samlObject;
	}
}
