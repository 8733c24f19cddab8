/*
 * Declares which legals classes a graph that includes this module may inject. The module provides
 * no bindings of its own.
 */
package de.evrirel.mmiapp.legals.injection;

import de.evrirel.mmiapp.legals.activity.LegalsActivity;
import de.evrirel.mmiapp.legals.activity.LegalsCopyrightActivity;
import de.evrirel.mmiapp.legals.activity.LegalsDisclaimerActivity;
import de.evrirel.mmiapp.legals.activity.LegalsImprintActivity;
import de.evrirel.mmiapp.legals.activity.LegalsInfoActivity;
import de.evrirel.mmiapp.legals.tile.LegalsTile;

/**
 * Left incomplete because these classes need bindings from elsewhere, such as the BaseTile members
 * that LegalsTile requests.
 */
@dagger.Module (
        complete = false,
        injects = {
                LegalsTile.class,
                LegalsActivity.class,
                LegalsImprintActivity.class,
                LegalsInfoActivity.class,
                LegalsDisclaimerActivity.class,
                LegalsCopyrightActivity.class
        },
        library = true
)
public class LegalsDaggerModule
{

}
