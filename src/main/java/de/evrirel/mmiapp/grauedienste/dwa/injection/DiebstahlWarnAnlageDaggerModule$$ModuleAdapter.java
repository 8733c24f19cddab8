/*
 * Dagger module adapter that lets the object graph create DiebstahlWarnAnlageDaggerModule and read
 * its injects list without reflection; the three "members/" keys name the tile, activity and push
 * receiver whose fields the graph may inject.
 */
package de.evrirel.mmiapp.grauedienste.dwa.injection;

import dagger.internal.ModuleAdapter;

public final class DiebstahlWarnAnlageDaggerModule$$ModuleAdapter extends ModuleAdapter<DiebstahlWarnAnlageDaggerModule> {
  private static final String[] INJECTS = { "members/de.evrirel.mmiapp.grauedienste.dwa.tile.DiebstahlWarnAnlageTile", "members/de.evrirel.mmiapp.grauedienste.dwa.activity.DiebstahlWarnAnlageActivity", "members/de.evrirel.mmiapp.grauedienste.dwa.notification.DiebstahlWarnAnlagePushNotificationReceiver", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public DiebstahlWarnAnlageDaggerModule$$ModuleAdapter() {
    // The arguments mirror the module annotation: no overrides, no includes, complete false and
    // library true.
    super(DiebstahlWarnAnlageDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public DiebstahlWarnAnlageDaggerModule newModule() {
    return new DiebstahlWarnAnlageDaggerModule();
  }
}
