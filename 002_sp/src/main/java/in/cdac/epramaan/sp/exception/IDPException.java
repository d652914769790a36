/*
 * Checked exception for this module. Its four constructors mirror those of Exception, so callers
 * can attach a message, a cause, or both.
 */
package in.cdac.epramaan.sp.exception;

public class IDPException extends Exception {

    private static final long serialVersionUID = 1L;

    public IDPException() {
    }

    public IDPException(String message) {
        super(message);
    }

    public IDPException(String message, Throwable cause) {
        super(message, cause);
    }

    public IDPException(Throwable cause) {
        super(cause);
    }

}
