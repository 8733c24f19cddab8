/*
 * Wires ImprintZipDownloadManager into the Dagger object graph. attach asks the linker for
 * bindings of the three constructor arguments and for the members binding of ZipDownloadManager.
 * getDependencies reports the first three as provision needs and the last as a member-injection
 * need. get builds the object through its constructor and then runs injectMembers. attach must run
 * before get or injectMembers, because until then every binding field is null.
 */
package com.bralator.sdk.dynamichelp;

import android.app.Application;

import com.bralator.sdk.dynamichelp.config.IDynamicHelpConfig;
import com.bralator.sdk.utility.config.IApplicationAttributes;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ImprintZipDownloadManager$$InjectAdapter extends Binding<ImprintZipDownloadManager> implements MembersInjector<ImprintZipDownloadManager>,
		Provider<ImprintZipDownloadManager> {
	private Binding<Application> pContext;
	private Binding<IDynamicHelpConfig> pConfig;
	private Binding<IApplicationAttributes> pApplicationAttributes;
	private Binding<ZipDownloadManager> supertype;

	public ImprintZipDownloadManager$$InjectAdapter() {
		// The first key serves provision, the members/ key serves member injection, and true marks
		// the binding as a singleton.
		super("com.bralator.sdk.dynamichelp.ImprintZipDownloadManager", "members/com.bralator.sdk.dynamichelp.ImprintZipDownloadManager", true,
				ImprintZipDownloadManager.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		pContext = (Binding<Application>) linker.requestBinding("android.app.Application", ImprintZipDownloadManager.class, getClass().getClassLoader());
		pConfig = (Binding<IDynamicHelpConfig>) linker.requestBinding("com.bralator.sdk.dynamichelp.config.IDynamicHelpConfig",
				ImprintZipDownloadManager.class, getClass().getClassLoader());
		pApplicationAttributes = (Binding<IApplicationAttributes>) linker.requestBinding("com.bralator.sdk.utility.config.IApplicationAttributes",
				ImprintZipDownloadManager.class, getClass().getClassLoader());
		// The members/ key fetches only the superclass's field and method injections, not a way to
		// construct a ZipDownloadManager.
		supertype = (Binding<ZipDownloadManager>) linker.requestBinding("members/com.bralator.sdk.dynamichelp.ZipDownloadManager",
				ImprintZipDownloadManager.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		getBindings.add(pContext);
		getBindings.add(pConfig);
		getBindings.add(pApplicationAttributes);
		injectMembersBindings.add(supertype);
	}

	@Override
	public ImprintZipDownloadManager get() {
		ImprintZipDownloadManager result = new ImprintZipDownloadManager(pContext.get(), pConfig.get(), pApplicationAttributes.get());
		// Member injection follows construction so that superclass injections reach the new
		// instance before it is returned.
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(ImprintZipDownloadManager object) {
		supertype.injectMembers(object);
	}

}
