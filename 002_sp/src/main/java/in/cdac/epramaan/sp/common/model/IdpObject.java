/*
 * Generic holder that pairs a SAML object of type T with its XML text and an optional error code.
 * The fields are package-private, so classes in this package can set them without going through
 * the setters.
 */
package in.cdac.epramaan.sp.common.model;

import in.cdac.epramaan.sp.common.ErrorCodes;

public class IdpObject<T> {
    T samlObject;
    String samlXml;
    ErrorCodes errorCodes;

    public String getSamlXml() {
        return samlXml;
    }

    public void setSamlXml(String samlXml) {
        this.samlXml = samlXml;
    }

    public ErrorCodes getErrorCodes() {
        return errorCodes;
    }

    public void setErrorCodes(ErrorCodes errorCodes) {
        this.errorCodes = errorCodes;
    }

    public T getSamlObject() {
        return samlObject;
    }

    public void setSamlObject(T samlObject) {
        this.samlObject = samlObject;
    }

}
