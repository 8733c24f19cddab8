/*
 * Dagger binding that provides NotificationDisplayManager by constructor injection with a Context.
 * attach must run before get, because get reads the Context binding that attach resolves.
 */
package de.ixmevex.notificationkit;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NotificationDisplayManager$$InjectAdapter extends Binding<NotificationDisplayManager> implements Provider<NotificationDisplayManager> {
    private Binding<Context> context;

    public NotificationDisplayManager$$InjectAdapter() {
        // Singleton, so the enabled state set by one holder is seen by every other.
        super("de.ixmevex.notificationkit.NotificationDisplayManager", "members/de.ixmevex.notificationkit.NotificationDisplayManager", IS_SINGLETON, NotificationDisplayManager.class);
    }

    @Override
    public void attach(Linker linker) {
        context = (Binding<Context>) linker.requestBinding("android.content.Context", NotificationDisplayManager.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The Context goes into the get set because it feeds the constructor. There are no
        // injected fields, so the members set stays empty.
        getBindings.add(context);
    }

    @Override
    public NotificationDisplayManager get() {
        // Builds the manager from the resolved Context.
        return new NotificationDisplayManager(context.get());
    }
}
