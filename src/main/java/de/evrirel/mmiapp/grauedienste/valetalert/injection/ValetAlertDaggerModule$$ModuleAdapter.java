/*
 * Dagger module adapter for ValetAlertDaggerModule. It lists the members-injection keys of the
 * classes the module may inject, with no static injections and no included modules, and newModule
 * creates a plain module instance.
 */
package de.evrirel.mmiapp.grauedienste.valetalert.injection;

import dagger.internal.ModuleAdapter;

public final class ValetAlertDaggerModule$$ModuleAdapter extends ModuleAdapter<ValetAlertDaggerModule>
{
    private static final String[]   INJECTS                = { "members/de.evrirel.mmiapp.grauedienste.valetalert.tile.ValetAlertTile",
            "members/de.evrirel.mmiapp.grauedienste.valetalert.activity.ValetAlertActivity",
            "members/de.evrirel.mmiapp.grauedienste.valetalert.fragment.ValetAlertViolationsListFragment",
            "members/de.evrirel.mmiapp.grauedienste.valetalert.activity.ValetAlertViolationsListActivity",
            "members/de.evrirel.mmiapp.grauedienste.valetalert.notification.ValetAlertPushNotificationReceiver",
            "members/de.evrirel.mmiapp.grauedienste.valetalert.fragment.ValetAlertProfileFragment",
            "members/de.evrirel.mmiapp.grauedienste.valetalert.activity.ValetAlertViolationsListActivity",
            "members/de.evrirel.mmiapp.grauedienste.valetalert.fragment.ValetAlertConfigureAreaFragment", };
    private static final Class<?>[] STATIC_INJECTIONS      = {};
    private static final Class<?>[] INCLUDES               = {};

    public ValetAlertDaggerModule$$ModuleAdapter()
    {
        // The flags given here are overrides false, complete false and library true, matching the
        // module annotation.
        super(ValetAlertDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
    }

    @Override
    public ValetAlertDaggerModule newModule()
    {
        return new ValetAlertDaggerModule();
    }
}
