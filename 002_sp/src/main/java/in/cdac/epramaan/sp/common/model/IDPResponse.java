/*
 * Result holder that RequestManagerImpl returns. On success, at most one of the two request fields
 * is set. On failure, errorMsg holds message text looked up from an error code. Callers must check
 * errorMsg and not only the request fields, because a parsed logout request can come back together
 * with an error message.
 */
package in.cdac.epramaan.sp.common.model;

import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.LogoutRequest;

public class IDPResponse {
    private AuthnRequest authnRequest;
    private LogoutRequest logoutRequest;
    private String errorMsg;

    public AuthnRequest getAuthnRequest() {
        return authnRequest;
    }

    public void setAuthnRequest(AuthnRequest authnRequest) {
        this.authnRequest = authnRequest;
    }

    public LogoutRequest getLogoutRequest() {
        return logoutRequest;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setLogoutRequest(LogoutRequest logoutRequest) {
        this.logoutRequest = logoutRequest;
    }

    @Override
    public String toString() {
        return "IDPResponse [authnRequest=" + authnRequest + ", logoutRequest=" + logoutRequest + ", errorMsg=" + errorMsg + "]";
    }

}
