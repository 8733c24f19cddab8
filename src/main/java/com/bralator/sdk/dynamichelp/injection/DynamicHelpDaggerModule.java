/*
 * Declares a Dagger module that names the service and receiver needing member injection and
 * provides no bindings itself.
 */
package com.bralator.sdk.dynamichelp.injection;

import com.bralator.sdk.dynamichelp.ZipUnpackingService;
import com.bralator.sdk.dynamichelp.receiver.ImprintLocaleChangedBroadcastReceiver;

import dagger.Module;

@Module(injects = {
		ZipUnpackingService.class,
		ImprintLocaleChangedBroadcastReceiver.class
}, complete = false, library = true)
public class DynamicHelpDaggerModule {
}
