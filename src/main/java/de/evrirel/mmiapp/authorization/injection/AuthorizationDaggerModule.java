/*
 * Declares the authorization injection entry points; complete = false lets their connectors come
 * from other modules, and library = true allows unused bindings.
 */
package de.evrirel.mmiapp.authorization.injection;

import dagger.Module;

import de.evrirel.mmiapp.authorization.AuthorizeOperationFragment;
import de.evrirel.mmiapp.authorization.OperationExecutor;

@Module(
    injects = {
            AuthorizeOperationFragment.class,
            OperationExecutor.class
    },
    complete = false,
    library = true
)
public class AuthorizationDaggerModule {
    public AuthorizationDaggerModule() {
    }

}
