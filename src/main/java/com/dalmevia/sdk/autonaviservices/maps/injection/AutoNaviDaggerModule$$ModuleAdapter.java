/*
 * Registers the three provider methods of AutoNaviDaggerModule with a Dagger 1 object graph, keyed
 * by type name. getBindings adds one binding per provided type. During linking, attach asks the
 * Linker for each binding's parameter types and getDependencies reports them. get then calls the
 * matching module method with the resolved values. The spherical-utilities binding depends on the
 * map-utilities-factory key that this same adapter contributes.
 */
package com.dalmevia.sdk.autonaviservices.maps.injection;

import com.dalmevia.sdk.autonaviservices.maps.utils.AALAutoNaviGeocoder;
import com.bralator.sdk.geoutility.AALGeocoder;
import com.bralator.sdk.geoutility.maps.AALMapUtilitiesFactory;
import com.bralator.sdk.geoutility.maps.AALSphericalUtilities;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger module adapter for {@link AutoNaviDaggerModule}.
 */
public final class AutoNaviDaggerModule$$ModuleAdapter extends ModuleAdapter<AutoNaviDaggerModule> {

    /**
     * The injection targets of the module.
     */
    private static final String[] INJECTS = {
    };
    /**
     * The classes to inject statically.
     */
    private static final Class<?>[] STATIC_INJECTIONS = {
    };
    /**
     * The included modules.
     */
    private static final Class<?>[] INCLUDES = {
    };

    public AutoNaviDaggerModule$$ModuleAdapter() {
        // The flags mirror the module annotation: no overrides, not complete, and library. The
        // empty arrays mean there are no injection targets, static injections or included modules.
        super(AutoNaviDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
    }

    @Override
    public AutoNaviDaggerModule newModule() {
        return new AutoNaviDaggerModule();
    }

    @Override
    public void getBindings(BindingsGroup binders, AutoNaviDaggerModule module) {
        // Each key is the fully qualified name of the provided type, so it must match exactly the
        // name that injection sites request; a mismatch leaves that type unbound.
        binders.contributeProvidesBinding("com.bralator.sdk.geoutility.AALGeocoder", new
                ProvideGeocoderProvidesAdapter(module));
        binders.contributeProvidesBinding("com.bralator.sdk.geoutility.maps.AALMapUtilitiesFactory", new
                ProvideMapUtilitiesFactoryProvidesAdapter(module));
        binders.contributeProvidesBinding("com.bralator.sdk.geoutility.maps.AALSphericalUtilities", new
                ProvideSphericalUtilitiesProvidesAdapter(module));
    }

    /**
     * Binding for injecting a Geocoder.
     */
    public static final class ProvideGeocoderProvidesAdapter extends ProvidesBinding<AALGeocoder> implements Provider<AALGeocoder> {
        private final AutoNaviDaggerModule module;
        private Binding<AALAutoNaviGeocoder> pGeocoder;

        public ProvideGeocoderProvidesAdapter(AutoNaviDaggerModule module) {
            // Arguments are the key, a singleton flag of true matching @Singleton, and the module
            // and method that identify the provider.
            super("com.bralator.sdk.geoutility.AALGeocoder", true, "com.dalmevia.sdk.autonaviservices.maps.injection.AutoNaviDaggerModule", "provideGeocoder");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // pGeocoder stays null until the linker calls this, so get must not run before attach;
            // the cast is unchecked because requestBinding is not typed to the key.
            pGeocoder = (Binding<AALAutoNaviGeocoder>) linker.requestBinding("com.dalmevia.sdk.autonaviservices.maps.utils.AALAutoNaviGeocoder", AutoNaviDaggerModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Reporting the geocoder binding lets the linker validate the graph around this
            // provider.
            getBindings.add(pGeocoder);
        }

        @Override
        public AALGeocoder get() {
            // Gets the concrete AutoNavi geocoder through its own binding and hands it to
            // provideGeocoder, which returns it as the interface type.
            return module.provideGeocoder(pGeocoder.get());
        }
    }

    /**
     * Binding for injecting a Map Utilities Factory.
     */
    public static final class ProvideMapUtilitiesFactoryProvidesAdapter extends ProvidesBinding<AALMapUtilitiesFactory> implements Provider<AALMapUtilitiesFactory> {
        private final AutoNaviDaggerModule module;

        public ProvideMapUtilitiesFactoryProvidesAdapter(AutoNaviDaggerModule module) {
            super("com.bralator.sdk.geoutility.maps.AALMapUtilitiesFactory", true, "com.dalmevia.sdk.autonaviservices.maps.injection.AutoNaviDaggerModule", "provideMapUtilitiesFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public AALMapUtilitiesFactory get() {
            // No attach or getDependencies override is needed, because provideMapUtilitiesFactory
            // takes no parameters.
            return module.provideMapUtilitiesFactory();
        }
    }

    /**
     * Binding for injecting the Spherical Utilities.
     */
    public static final class ProvideSphericalUtilitiesProvidesAdapter extends ProvidesBinding<AALSphericalUtilities> implements Provider<AALSphericalUtilities> {
        private final AutoNaviDaggerModule module;
        private Binding<AALMapUtilitiesFactory> pAALAutoUtilitiesFactory;

        public ProvideSphericalUtilitiesProvidesAdapter(AutoNaviDaggerModule module) {
            super("com.bralator.sdk.geoutility.maps.AALSphericalUtilities", true, "com.dalmevia.sdk.autonaviservices.maps.injection.AutoNaviDaggerModule", "provideSphericalUtilities");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Requests the map-utilities-factory key that getBindings binds to
            // ProvideMapUtilitiesFactoryProvidesAdapter, so the spherical utilities come from that
            // factory.
            pAALAutoUtilitiesFactory = (Binding<AALMapUtilitiesFactory>) linker.requestBinding("com.bralator.sdk.geoutility.maps.AALMapUtilitiesFactory", AutoNaviDaggerModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(pAALAutoUtilitiesFactory);
        }

        @Override
        public AALSphericalUtilities get() {
            // Calls the factory binding first, then lets the module pull the spherical utilities
            // from the factory it gets.
            return module.provideSphericalUtilities(pAALAutoUtilitiesFactory.get());
        }
    }
}
