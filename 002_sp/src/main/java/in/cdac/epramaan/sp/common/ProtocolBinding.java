package in.cdac.epramaan.sp.common;

/**
 * Each constant wraps a SAML 2.0 binding URN, which getProtocol returns unchanged.
 */
public enum ProtocolBinding {

    HTTP_REDIRECT("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect");

    private final String protocol;

    private ProtocolBinding(String protocol) {
        this.protocol = protocol;
    }

    public String getProtocol() {
        return protocol;
    }

}
