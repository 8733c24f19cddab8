/*
 * Turns a Retrofit failure into a more specific exception for callers. A NETWORK failure becomes
 * NoInternetException or BackendNotReachableException. When an HTTP response exists, the code
 * tries an error-code header, then an error code in the body, then the HTTP status, and each step
 * may replace or refine the result so far. Some header codes also invalidate the selected account
 * or its stored token as a side effect. Any other failure without a response is returned
 * unchanged, and both injected fields must be set before handleError runs.
 */
package com.bralator.sdk.backendconnector.error;

import com.bralator.sdk.account.ICredentialStorage;
import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.backendconnector.error.exception.AccountLockedException;
import com.bralator.sdk.backendconnector.error.exception.AlreadyLinkedException;
import com.bralator.sdk.backendconnector.error.exception.BackendNotReachableException;
import com.bralator.sdk.backendconnector.error.exception.BadInputException;
import com.bralator.sdk.backendconnector.error.exception.DataNotFoundForCurrentVehicleException;
import com.bralator.sdk.backendconnector.error.exception.GatewayTimeoutException;
import com.bralator.sdk.backendconnector.error.exception.GenericBackendErrorException;
import com.bralator.sdk.backendconnector.error.exception.GenericRolesAndRightsException;
import com.bralator.sdk.backendconnector.error.exception.GenericServerErrorException;
import com.bralator.sdk.backendconnector.error.exception.InvalidRegionException;
import com.bralator.sdk.backendconnector.error.exception.InvalidSecurityPinException;
import com.bralator.sdk.backendconnector.error.exception.InvalidVinException;
import com.bralator.sdk.backendconnector.error.exception.NoInternetException;
import com.bralator.sdk.backendconnector.error.exception.NotAvailableInDemoModeException;
import com.bralator.sdk.backendconnector.error.exception.OperationInProgressException;
import com.bralator.sdk.backendconnector.error.exception.OutboundDispatcherRejectedJobException;
import com.bralator.sdk.backendconnector.error.exception.RegistrationIncompleteException;
import com.bralator.sdk.backendconnector.error.exception.RemoteHonkFlashOutOfRangeException;
import com.bralator.sdk.backendconnector.error.exception.RolesAndRightsUnauthorizedException;
import com.bralator.sdk.backendconnector.error.exception.SecurityPinLockedException;
import com.bralator.sdk.backendconnector.error.exception.SecurityTokenCorruptedException;
import com.bralator.sdk.backendconnector.error.exception.TokenExpiredException;
import com.bralator.sdk.backendconnector.error.exception.UnauthorizedException;
import com.bralator.sdk.backendconnector.error.exception.UnknownBackendException;
import com.bralator.sdk.backendconnector.error.exception.error.ErrorInfo;
import com.bralator.sdk.backendconnector.error.exception.mobilekey.MobileKeyInvalidVtanException;
import com.bralator.sdk.backendconnector.error.exception.mobilekey.MobileKeyNoPendingPermissionAvailableException;
import com.bralator.sdk.backendconnector.error.exception.mobilekey.MobileKeyNotAllPermissionsRevokedException;
import com.bralator.sdk.utility.logger.L;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

/**
 * Interface between web service and business processes, avoids the repetitive "if
 * (retrofitError.getResponse().getStatus()) {...}"
 */
public class BaseErrorHandler implements ErrorHandler {

    /**
     * Only gates the body-code check for OutboundDispatcherRejectedJobException;
     * handleErrorByStatus matches 429 as a literal.
     */
    private static final int ERROR_STATUS_TOO_MANY_REQUESTS = 429;

    /**
     * Header names that carry an error code, matched by exact, case-sensitive name through
     * HashSet.contains.
     */
    private static final Set<String> ERROR_CODES;

    static {
        ERROR_CODES = new HashSet<>();
        ERROR_CODES.add("X-Auth-Error-Code");
        ERROR_CODES.add("X-FS-Error-Code");
    }

    /**
     * Package-visible so the inject adapter can assign it. Every header-based mapping reads it,
     * even for header values that map to nothing.
     */
    @Inject
    AccountManager mAccountManager;

    /**
     * Read only for AC002, to drop the stored token of the selected account's login.
     */
    @Inject
    ICredentialStorage mCredentialStorage;

    @Override
    public Throwable handleError(RetrofitError cause) {
        L.i(cause, "handleError()");
        // The original error is the default, and it survives only when the kind is not NETWORK and
        // there is no response.
        Throwable pError = cause;
        Response response = cause.getResponse();
        if (cause.getKind() == RetrofitError.Kind.NETWORK) {

            // A network error with no underlying cause counts as no internet. With a cause,
            // NoInternetException.isNoInternetException chooses between no internet and backend
            // unreachable.
            if (cause.getCause() != null) {
                if (NoInternetException.isNoInternetException(cause.getCause())) {
                    pError = new NoInternetException(cause);
                } else {
                    pError = new BackendNotReachableException(cause);
                }
            } else {
                pError = new NoInternetException(cause);
            }
        } else if (response != null) {
            // Reset to null so each later stage can tell whether an earlier stage produced a
            // mapping.
            pError = null;

            // Only the first matching header is used, even if both names are present.
            Header header = getErrorHeader(response.getHeaders());

            if (header != null) {
                pError = handleErrorByErrorHeader(header, cause, response);
            }

            // The body is read when the header gave nothing or only a coarse result (GW403 or
            // GW500). A non-null body result replaces it, and a null one leaves it. For example,
            // header GW500 with body code gw.error.timeout ends as GatewayTimeoutException.
            if (pError == null || pError instanceof RolesAndRightsUnauthorizedException || pError instanceof GenericServerErrorException) {
                TypedInput body = response.getBody();
                if (body != null) {
                    Throwable bodyError = handleErrorMessageInBody(body, cause, response);
                    if (bodyError != null) {
                        pError = bodyError;
                    }
                }
            }

            // Fall back to the HTTP status if no better alternative is available.
            if (pError == null || pError instanceof UnknownBackendException) {
                // An UnknownBackendException from the body is also replaced when the status is
                // 401, 403, 404 or 429. For any other status handleErrorByStatus returns null, and
                // the steps below decide the result.
                pError = handleErrorByStatus(response.getStatus(), cause);
            }

            // As a last resort, an unmatched header still yields UnknownBackendException carrying
            // the raw header value; with no header, the RetrofitError itself is returned.
            if (pError == null && header != null) {
                pError = new UnknownBackendException(cause, header.getValue());
            } else if (pError == null) {
                pError = cause;
            }
        }

        return pError;
    }

    /**
     * Returns the first header in list order whose name is in ERROR_CODES, or null when none
     * matches.
     */
    private Header getErrorHeader(List<Header> pHeaders) {
        for (Header header : pHeaders) {
            if (ERROR_CODES.contains(header.getName())) {
                return header;
            }
        }

        L.v("Default case, no error found in header");
        return null;
    }

    private Throwable handleErrorByErrorHeader(Header pHeader, RetrofitError pCause, Response response) {
        String value = pHeader.getValue();
        L.v("handleErrorByErrorHeader() - header value: %s", value);
        // Fetched before the switch and may be null, which the invalidating cases check.
        Account selectedAccount = mAccountManager.getSelectedAccount();
        switch (value) {
            // AC001 and AC006 invalidate the whole selected account, while AC002 only drops its
            // stored token by login. Each then returns its exception.
            case "AC001":
                if (selectedAccount != null) {
                    selectedAccount.invalidate();
                }
                return new UnauthorizedException(pCause);
            case "AC002":
                if (selectedAccount != null) {
                    mCredentialStorage.invalidateToken(selectedAccount.getLogin());
                }
                return new TokenExpiredException(pCause);
            case "AC003":
                return new RegistrationIncompleteException(pCause);
            case "AC006":
                if (selectedAccount != null) {
                    selectedAccount.invalidate();
                }
                return new AccountLockedException(pCause);
            case "AC009":
                return new InvalidRegionException(pCause);
            case "GW024":
                return new BadInputException(pCause);
            case "GW067":
                return new GatewayTimeoutException(pCause);
            case "GW403":
                return new RolesAndRightsUnauthorizedException(pCause);
            case "GW404":
                return new DataNotFoundForCurrentVehicleException(pCause);
            case "GW500":
                return new GenericServerErrorException(pCause);
            // For GW429 the result comes from the body alone. If the body has no usable code, this
            // returns null; handleError then reads the body again and falls back to status 429,
            // giving OutboundDispatcherRejectedJobException.
            case "GW429":
                TypedInput body = response.getBody();
                if (body != null) {
                    return handleErrorMessageInBody(body, pCause, response);
                }
                // without a body, fall through to the default case
            default:
                L.v("Default case, not throwing anything…");
                return null;
        }
    }

    private Throwable handleErrorMessageInBody(TypedInput body, RetrofitError cause, Response response) {
        L.v("handleErrorMessageInBody()");
        // A null errorInfo, a null error or a null errorCode means there is no usable code. The
        // method then returns null, and the caller keeps its current result or falls back.
        ErrorInfo errorInfo = ErrorInfo.createFromResponse(body);
        if (errorInfo != null && errorInfo.error != null && errorInfo.error.errorCode != null) {
            String errorCode = errorInfo.error.errorCode;
            L.v("handleErrorMessageInBody(): Received error code = %s", errorCode);
            // Checks run top to bottom and the first match wins, so the specific codes come before
            // the generic roles-and-rights, server and backend checks. A code that nothing matches
            // becomes UnknownBackendException carrying that code, which handleError may later
            // replace based on the status.
            if (RolesAndRightsUnauthorizedException.isRolesAndRightsUnauthorizedEror(errorCode)) {
                return new RolesAndRightsUnauthorizedException(cause);
            } else if ("aaf.msg.mock.notImplemented".equals(errorCode)) {
                return new NotAvailableInDemoModeException(cause);
            } else if ("mbbc.rolesandrights.invalidSecurityPin".equals(errorCode)) {
                return new InvalidSecurityPinException(cause, errorInfo);
            } else if ("mbbc.rolesandrights.securityTokenCorrupted".equals(errorCode)) {
                return new SecurityTokenCorruptedException(cause);
            } else if ("mbbc.rolesandrights.securityPinLocked".equals(errorCode)) {
                return new SecurityPinLockedException(cause, errorInfo);
            } else if ("mbbc.usermanagement.alreadyLinked".equals(errorCode)) {
                return new AlreadyLinkedException(cause);
            } else if ("CS.error.019".equals(errorCode)) {
                return new InvalidVinException(cause);
            } else if ("gw.error.timeout".equals(errorCode)) {
                return new GatewayTimeoutException(cause);
            } else if ("mobilekey.bs.precodition.no-pending-permission".equals(errorCode)) {
                return new MobileKeyNoPendingPermissionAvailableException(cause);
            } else if (MobileKeyInvalidVtanException.isMobileKeyInvalidVtanExceptionErrorCode(errorCode)) {
                // Unlike the other branches, this exception is built by a factory that is given
                // the code itself.
                return MobileKeyInvalidVtanException.createException(errorCode, cause);
            } else if ("mobilekey.bs.notallremovedforvin".equals(errorCode)) {
                return new MobileKeyNotAllPermissionsRevokedException(cause);
            } else if (RemoteHonkFlashOutOfRangeException.isRemoteHonkFlashOutOfRange(errorCode)) {
                return new RemoteHonkFlashOutOfRangeException(cause);
            } else if (response.getStatus() == ERROR_STATUS_TOO_MANY_REQUESTS &&
                    OutboundDispatcherRejectedJobException.isOutboundDispatcherRejectedJobException(errorCode)) {
                return new OutboundDispatcherRejectedJobException(cause);
            } else if (OperationInProgressException.isOperationInProgressException(errorCode)) {
                return new OperationInProgressException(cause);
            } else if (GenericRolesAndRightsException.isGenericRolesAndRightsException(errorCode)) {
                return new GenericRolesAndRightsException(cause);
            } else if (GenericServerErrorException.isGenericServerError(errorCode)) {
                return new GenericServerErrorException(cause);
            } else if (GenericBackendErrorException.isGenericBackendEror(errorCode)) {
                return new GenericBackendErrorException(cause);
            } else {
                return new UnknownBackendException(cause, errorCode);
            }
        }

        L.v("Default case, not throwing anything…");
        return null;
    }

    /**
     * Maps only 401, 403, 404 and 429. Every other status returns null, leaving the final choice
     * to handleError.
     */
    private Throwable handleErrorByStatus(int pStatus, RetrofitError pCause) {
        L.v("handleErrorByStatus()");
        switch (pStatus) {
            case 401:
                return new UnauthorizedException(pCause);
            case 403:
                return new RolesAndRightsUnauthorizedException(pCause);
            case 404:
                return new DataNotFoundForCurrentVehicleException(pCause);
            case 429:
                return new OutboundDispatcherRejectedJobException(pCause);
            default:
                L.v("Default case, not throwing anything…");
                return null;
        }
    }
}
