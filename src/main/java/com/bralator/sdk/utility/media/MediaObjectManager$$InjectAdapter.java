package com.bralator.sdk.utility.media;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code InjectingBinding<MediaObjectManager>} which offers lazy object creation and injection.
 * This binding will be injected in any class which requires this type using lazy injection.
 *
 */
public final class MediaObjectManager$$InjectAdapter extends Binding<MediaObjectManager> implements Provider<MediaObjectManager> {

    public MediaObjectManager$$InjectAdapter() {
        // Arguments are the provide key, the members key, the singleton flag matching @Singleton
        // on the class, and the requiring class.
        super("com.bralator.sdk.utility.media.MediaObjectManager", "members/com.bralator.sdk.utility.media.MediaObjectManager", true, MediaObjectManager.class);
    }

    @Override
    public MediaObjectManager get() {
        // The constructor takes no dependencies and no fields are injected, so a plain call is
        // enough.
        final MediaObjectManager result = new MediaObjectManager();

        return result;
    }
}
