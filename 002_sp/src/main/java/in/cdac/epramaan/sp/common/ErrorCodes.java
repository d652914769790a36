/*
 * Fixed catalogue of error codes, grouped as request, signature, encryption and assertion checks.
 * Each constant carries a short code string, and RequestManagerImpl uses that string as a key to
 * look up the message text for the caller.
 */
package in.cdac.epramaan.sp.common;

public enum ErrorCodes implements IDPError {
    // request validation codes
    INVALID_ROOT_ELEMENT("IDP001"), UNMARSHALLING_ERROR("IDP002"), PARSING_ERROR("IDP003"), ILLEAGAL_ARGUMENT_ERROR("IDP004"),
    SCHEMA_VALIDATION_ERROR("IDP006"),

    // signature validation codes
    SAML_NOT_SIGNED_ERROR("IDP007"), DSC_NOT_REGISTERED_ERROR("ID008"), SIGNATURE_VALIDATION_ERROR("IDP009"),

    // encryption / decryption codes
    SAML_DECRYPTION_ERROR("IDP010"), SAML_ENCRYPTION_ERROR("IDP011"),

    // assertion validation codes
    ISSUEINSTANT_VALIDATION_ERROR("IDP012"), ASSERTION_CONDITIONS_VALIDATION_ERROR("IDP013");
    private final String errorCode;

    private ErrorCodes(final String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getErrorCode() {
        return this.errorCode;
    }
}
