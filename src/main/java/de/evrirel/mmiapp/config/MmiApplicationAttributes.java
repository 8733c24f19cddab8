/*
 * Supplies the application name from the app_name_cn string resource; the other attributes come
 * from the base class.
 */
package de.evrirel.mmiapp.config;

import android.content.Context;

import de.evrirel.mmiapp.R;

public class MmiApplicationAttributes extends AbstractMmiApplicationAttributes {

    public MmiApplicationAttributes(Context context) {
    	super(context);
    }

    @Override
    public String getName() {
        return context.getString(R.string.app_name_cn);
    }
}
