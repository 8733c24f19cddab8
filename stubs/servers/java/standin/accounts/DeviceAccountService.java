/*
 * Lets Robolectric tests reach an app's own authenticator as a device would, and only on a cache
 * miss. The service is found by its XML meta-data, created and bound through Robolectric on the
 * main looper, and asked over its binder. It is then unbound and destroyed whatever the outcome,
 * and a returned token is cached for later calls. Failures come out as the framework's checked
 * exceptions, thrown past a signature that can't declare them.
 */
package standin.accounts;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.OperationCanceledException;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.xmlpull.v1.XmlPullParser;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device's account service (the system's AccountManagerService, a part of the
 * host), where Robolectric's account manager falls short: that one only hands back a cached auth
 * token and never calls an authenticator. Here, where no token is cached, blockingGetAuthToken
 * does what the device does: it takes the app's service that answers
 * "android.accounts.AccountAuthenticator" and names the account's type in its meta-data, creates
 * and binds it on the main thread, calls getAuthToken through its binder, caches the token that
 * comes back and returns it. Everything else stays Robolectric's. It is registered for every run in
 * src/test/resources/robolectric.properties.
 */
@Implements(AccountManager.class)
public class DeviceAccountService extends ShadowAccountManager {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    @Implementation
    @Override
    protected String blockingGetAuthToken(Account pAccount, String pAuthTokenType, boolean pNotifyAuthFailure) {
        final String cached = super.blockingGetAuthToken(pAccount, pAuthTokenType, pNotifyAuthFailure);
        if (cached != null) {
            return cached;
        }
        try {
            final String token = askAuthenticator(pAccount, pAuthTokenType).getString(AccountManager.KEY_AUTHTOKEN);
            if (token != null) {
                setAuthToken(pAccount, pAuthTokenType, token);
            }
            // A bundle without a token gives null here, with no notification posted whatever
            // pNotifyAuthFailure says; the device's service posts one when it is true.
            return token;
        } catch (ExecutionException e) {
            // the authenticator's error, an AuthenticatorException as on the device
            throw DeviceAccountService.<RuntimeException>raise(e.getCause());
        } catch (InterruptedException e) {
            // the device's account manager gives up waiting for the answer on an interrupted thread
            throw DeviceAccountService.<RuntimeException>raise(new OperationCanceledException(e));
        } catch (Exception e) {
            throw DeviceAccountService.<RuntimeException>raise(new AuthenticatorException(e));
        }
    }

    private static Bundle askAuthenticator(Account pAccount, String pAuthTokenType) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final ServiceInfo info = authenticatorOf(app.getPackageManager(), pAccount.type);
        if (info == null) {
            throw new AuthenticatorException("no authenticator for the account type " + pAccount.type);
        }
        // the device's account service, the caller of the authenticator's binder, holds this
        // permission; Robolectric checks a binder caller's permissions as those of this process
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        final Intent intent = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setClassName(info.packageName, info.name);
        final ServiceController<? extends Service> service = onMainThread(() -> Robolectric.buildService(
                Class.forName(info.name).asSubclass(Service.class), intent).create());
        final IBinder binder = onMainThread(() -> service.get().onBind(intent));

        final CompletableFuture<Bundle> answer = new CompletableFuture<>();
        try {
            IAccountAuthenticator.Stub.asInterface(binder).getAuthToken(new IAccountAuthenticatorResponse.Stub() {
                @Override
                public void onResult(Bundle pResult) {
                    answer.complete(pResult);
                }

                @Override
                public void onRequestContinued() {
                }

                @Override
                public void onError(int pErrorCode, String pErrorMessage) {
                    answer.completeExceptionally(new AuthenticatorException(pErrorMessage));
                }
            }, pAccount, pAuthTokenType, new Bundle());
            return answer.get();
        } finally {
            onMainThread(() -> service.unbind().destroy());
        }
    }

    /** The service whose authenticator meta-data names the account type. */
    private static ServiceInfo authenticatorOf(PackageManager pPackageManager, String pAccountType) throws Exception {
        for (ResolveInfo each : pPackageManager.queryIntentServices(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT),
                PackageManager.GET_META_DATA)) {
            final XmlResourceParser xml = each.serviceInfo.loadXmlMetaData(pPackageManager, AccountManager.AUTHENTICATOR_META_DATA_NAME);
            if (xml == null) {
                continue;
            }
            int event = xml.next();
            while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
                event = xml.next();
            }
            if (pAccountType.equals(xml.getAttributeValue(ANDROID_NS, "accountType"))) {
                return each.serviceInfo;
            }
        }
        return null;
    }

    /** Runs the task on the main thread, where the device creates and binds services, and waits for it. */
    private static <T> T onMainThread(Callable<T> pTask) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return pTask.call();
        }
        final FutureTask<T> task = new FutureTask<>(pTask);
        new Handler(Looper.getMainLooper()).post(task);
        return task.get();
    }

    /** Throws a checked exception from a method that can't declare it, as the framework's method does. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E raise(Throwable pThrowable) throws E {
        throw (E) pThrowable;
    }
}
