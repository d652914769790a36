/*
 * Contract for error values that expose a code string; ErrorCodes implements it.
 */
package in.cdac.epramaan.sp.common;

public interface IDPError {

    String getErrorCode();

}
