package de.evrirel.mmiapp.debug;

import com.bralator.sdk.utility.config.IApplicationAttributes;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<FeedbackDialog>} implementation which satisfies Dagger's
 * compile-time verification requirement.
 */
public final class FeedbackDialog$$InjectAdapter extends Binding<FeedbackDialog>
        implements MembersInjector<FeedbackDialog>, Provider<FeedbackDialog> {
    private Binding<IApplicationAttributes> mApplicationAttributes;

    public FeedbackDialog$$InjectAdapter() {
        // The singleton flag is false: each get() builds a new FeedbackDialog.
        super("de.evrirel.mmiapp.debug.FeedbackDialog", "members/de.evrirel.mmiapp.debug.FeedbackDialog", false, FeedbackDialog.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        // Must run before injectMembers or get(); until then the binding is null.
        mApplicationAttributes = (Binding<IApplicationAttributes>) linker.requestBinding("com.bralator.sdk.utility.config.IApplicationAttributes", FeedbackDialog.class, getClass().getClassLoader());
    }

    /**
     * Used internally to retrieve a list of dependencies of the bindings/providers in the
     * dependency graph.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // mApplicationAttributes is an @Inject field, not a constructor parameter, so it goes into
        // injectMembersBindings.
        injectMembersBindings.add(mApplicationAttributes);
    }

    /**
     * Returns a fully-injected instance of {@code FeedbackDialog}.
     */
    @Override
    public FeedbackDialog get() {
        // FeedbackDialog has a no-argument constructor, so the field is filled afterwards through
        // injectMembers.
        FeedbackDialog result = new FeedbackDialog();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance.
     */
    @Override
    public void injectMembers(FeedbackDialog object) {
        // Has to happen before onCreate reads mApplicationAttributes to check the build type.
        object.mApplicationAttributes = mApplicationAttributes.get();
    }

}
