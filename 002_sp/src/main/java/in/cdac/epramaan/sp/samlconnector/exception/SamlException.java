package in.cdac.epramaan.sp.samlconnector.exception;

/**
 * Checked exception for SAML building and reading on the service-provider side, so callers must
 * catch or declare it.
 */
public class SamlException extends Exception {

    private static final long serialVersionUID = 1L;

    public SamlException(String message) {
        super(message);
    }

    public SamlException(String message, Throwable cause) {
        super(message, cause);
    }

}
