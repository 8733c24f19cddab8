/*
 * Dagger binding that supplies ConcurrencyManager instances through its no-argument constructor.
 * It has no members to inject.
 */
package com.bralator.sdk.utility.async.manager;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class ConcurrencyManager$$InjectAdapter extends Binding<ConcurrencyManager> implements Provider<ConcurrencyManager> {


    public ConcurrencyManager$$InjectAdapter() {
        // The arguments are the provide key, the members key, the singleton flag (true) and the
        // class that requires the binding.
        super("com.bralator.sdk.utility.async.manager.ConcurrencyManager", "members/com.bralator.sdk.utility.async.manager.ConcurrencyManager", true, com.bralator.sdk.utility.async.manager.ConcurrencyManager.class);
    }




    @Override
    public com.bralator.sdk.utility.async.manager.ConcurrencyManager get() {
        // No field injection follows, so the instance is returned exactly as the constructor left
        // it.
        com.bralator.sdk.utility.async.manager.ConcurrencyManager result = new com.bralator.sdk.utility.async.manager.ConcurrencyManager();


        return result;
    }

}
