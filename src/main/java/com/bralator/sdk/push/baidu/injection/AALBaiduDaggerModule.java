package com.bralator.sdk.push.baidu.injection;

import com.bralator.sdk.push.IPushProvider;
import com.bralator.sdk.push.baidu.AALBaiduPushProvider;
import com.bralator.sdk.utility.injection.AndroidDaggerModule;

import dagger.Module;
import dagger.Provides;

/**
 * The DaggerModule to provide all required components for push
 */
@Module(
        addsTo = AndroidDaggerModule.class,
        library = true)
public class AALBaiduDaggerModule{

    /**
     * Create and provide the IPushProvider from the given AALBaiduPushProvider
     *<br>
     * @param pBaiduPushProvider AALBaiduPushProvider Implementation which will be provided by the dagger framework
     * @return IPushProvider
     **/
    @Provides public IPushProvider providePushProvider(AALBaiduPushProvider pBaiduPushProvider){
        // Passes the Dagger-built AALBaiduPushProvider through unchanged, so anything injecting
        // IPushProvider receives the Baidu implementation.
        return pBaiduPushProvider;
    }
}
