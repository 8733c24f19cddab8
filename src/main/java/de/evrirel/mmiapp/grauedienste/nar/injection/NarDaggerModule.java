/*
 * An incomplete library module whose only declared injection target is the area configuration
 * fragment.
 */
package de.evrirel.mmiapp.grauedienste.nar.injection;

import dagger.Module;

import de.evrirel.mmiapp.grauedienste.nar.fragment.NarConfigureAreaFragment;

@Module(complete = false, library = true, injects = {
    NarConfigureAreaFragment.class,
})
public class NarDaggerModule {
}
