package in.cdac.epramaan.sp.util;

import java.io.StringReader;

import org.opensaml.DefaultBootstrap;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.UnmarshallingException;
import org.opensaml.xml.parse.XMLParserException;
import org.w3c.dom.Element;

/**
 * Turns SAML XML text back into OpenSAML objects.
 */
public class Util {

	static {
		// This class may be the first to touch OpenSAML, which must be bootstrapped before any
		// parser or unmarshaller lookup in Configuration.
		try {
			DefaultBootstrap.bootstrap();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Parses the XML, namespace-aware, and unmarshalls it with the unmarshaller registered for its
	 * root element. Bad XML, or a root element no unmarshaller is registered for, throws.
	 */
	public XMLObject getSamlObject(String xml) throws XMLParserException, UnmarshallingException {
		Element root = Configuration.getParserPool().parse(new StringReader(xml)).getDocumentElement();
		return Configuration.getUnmarshallerFactory().getUnmarshaller(root).unmarshall(root);
	}
}
