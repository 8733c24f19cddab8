/*
 * Declares an empty Dagger library module, marked incomplete, with no bindings.
 */
package com.bralator.sdk.utility.injection;

import dagger.Module;

@Module(
		library = true,
		complete = false,
		injects = {
		}
)
public class UtilitiesDaggerModule {

}
