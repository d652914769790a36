/*
 * Maps named outcomes to standard SAML 2.0 status URNs, both top-level ones such as Requester and
 * Responder and second-level ones such as AuthnFailed. A Response carries these values in its
 * StatusCode element, and getStatusCodes returns the URN string for a constant.
 */
package in.cdac.epramaan.sp.common;

public enum StatusCodes {

    // Success
    SUCCESS("urn:oasis:names:tc:SAML:2.0:status:Success"),
    // Authentication Failed
    AUTHENTICATION_FAILED("urn:oasis:names:tc:SAML:2.0:status:AuthnFailed"),
    // Invalid SAML Request
    INVALID_SAML_REQUEST("urn:oasis:names:tc:SAML:2.0:status:Requester"),
    // Internal Error
    INTERNAL_ERROR("urn:oasis:names:tc:SAML:2.0:status:Responder"),
    // Partial Logout
    PARTIAL_LOGOUT("urn:oasis:names:tc:SAML:2.0:status:PartialLogout"),
    // SAML Version Mismatch
    VERSION_MISMATCH("urn:oasis:names:tc:SAML:2.0:status:VersionMismatch"),
    // Request Denied
    REQUEST_DENIED("urn:oasis:names:tc:SAML:2.0:status:RequestDenied");

    private final String statusCode;

    private StatusCodes(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Despite the plural name, returns the single URN held by this constant.
     */
    public String getStatusCodes() {
        return statusCode;
    }

    public String getStatusMessages() {
        return null;
    }

}
