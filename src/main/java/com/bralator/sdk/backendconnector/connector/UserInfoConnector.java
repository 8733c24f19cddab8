/*
 * Fetches user details from the user info service and maps the backend response into the SDK's
 * UserInfo.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.account.UserInfo;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.response.UserInfoResponse;
import com.bralator.sdk.backendconnector.service.UserInfoService;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class UserInfoConnector extends AbstractSingleServiceConnector<UserInfoService> {


    @Inject
    public UserInfoConnector(BackendManager pBackendManager) {
        super(pBackendManager);
    }

    @Override
    protected
    @BackendManager.Service
    String getServiceId() {
        return "userInfoService";
    }

    /**
     * Each emitted response is turned into a UserInfo by UserInfoMapper; nothing else from the
     * response is kept.
     */
    public Observable<UserInfo> getUserInfo() {
        return getService().getUserInfo().map(new UserInfoMapper());
    }

    /**
     * Mapper to map between backend class and simplified class used inside the sdk.
     */
    private class UserInfoMapper implements Func1<UserInfoResponse, UserInfo> {

        @Override
        public UserInfo call(UserInfoResponse pUserInfoResponse) {
            // Reads the response's nested UserInfo object; if that object is null this throws a
            // NullPointerException, which map delivers to the subscriber as an error.
            return new UserInfo(pUserInfoResponse.UserInfo.firstName, pUserInfoResponse.UserInfo.lastName, pUserInfoResponse.UserInfo.email);
        }
    }
}
