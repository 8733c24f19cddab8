/*
 * Declares a Dagger module that only registers the evo UI fragments and view holder for member
 * injection.
 */
package com.bralator.sdk.ui.evo.injection;

import com.bralator.sdk.ui.evo.fragment.AALRadioButtonGroupFragment;
import com.bralator.sdk.ui.evo.fragment.BaseMapTileViewHolder;
import com.bralator.sdk.ui.evo.timer.AALCyclicTimerDetailsFragment;
import com.bralator.sdk.ui.evo.timer.AALTimerDetailsFragment;

import dagger.Module;

/**
 * It has no provider methods; complete = false lets those types depend on bindings that other
 * modules supply.
 */
@Module(injects = {
        AALRadioButtonGroupFragment.class,
        AALTimerDetailsFragment.class,
        AALCyclicTimerDetailsFragment.class,
        AALTimerDetailsFragment.class,
        BaseMapTileViewHolder.class
}, complete = false, library = true)
public class UserInterfaceEvoDaggerModule {
}
