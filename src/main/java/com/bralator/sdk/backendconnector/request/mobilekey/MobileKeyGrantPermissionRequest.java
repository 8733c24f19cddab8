/*
 * Builds the JSON body that grants a mobile key permission for one vehicle. The constructor fixes
 * five strings. serialize always puts four of them into an inner object, adds the frontend alias
 * to it only when the alias passes the blank check, and returns that inner object under the single
 * key permission.
 */
package com.bralator.sdk.backendconnector.request.mobilekey;

import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.bralator.sdk.backendconnector.request.ISerializedBackendRequest;
import com.bralator.sdk.utility.util.StringUtil;

import java.lang.reflect.Type;

/**
 *	Requests setting the permissions for mobile key.
 */
public class MobileKeyGrantPermissionRequest implements ISerializedBackendRequest
{
	private static final String PROPERTY_FRONTEND_ALIAS = "frontendAlias";
	private static final String PROPERTY_MK_NUTZER_PORTAL_ID = "mkNutzerPortalId";
	private static final String PROPERTY_MK_NUTZER_USER_NAME = "mkNutzerUserName";
	private static final String PROPERTY_MK_VERWALTER_PORTAL_ID = "mkVerwalterPortalId";
	private static final String PROPERTY_MK_VERWALTER_USER_NAME = "mkVerwalterUserName";
	private static final String PROPERTY_PERMISSION = "permission";
	private static final String PROPERTY_VIN = "vin";

	/**
	 * The VIN of the car having mobile key.
	 */
	private final String mVin;

	/**
	 * Mobile key Verwalter user name.
	 */
	private final String mMobileKeyVerwalterUserName;

	/**
	 * Mobile key Nutzer user name.
	 */
	private final String mMobileKeyNutzerUserName;

	/**
	 * The mobile key Nutzer's portal id.
	 */
	private final String mMobileKeyNutzerPortalId;

	/**
	 * The frontend alias definition, only sent when not blank.
	 */
	private final String mFrontendAlias;

	/**
	 * Values are stored exactly as passed, with no checks; a null among the first four is written
	 * by Gson's addProperty as a JSON null rather than dropped.
	 */
	public MobileKeyGrantPermissionRequest(String pVin, String pMobileKeyVerwalterUserName, String pMobileKeyNutzerUserName, String pMobileKeyNutzerPortalId, String pFrontendAlias)
	{
		mVin = pVin;
		mMobileKeyVerwalterUserName = pMobileKeyVerwalterUserName;
		mMobileKeyNutzerUserName = pMobileKeyNutzerUserName;
		mMobileKeyNutzerPortalId = pMobileKeyNutzerPortalId;
		mFrontendAlias = pFrontendAlias;
	}

	@Override
	public JsonObject serialize(Type pTypeOfSource, JsonSerializationContext pSerializationContext)
	{
		final JsonObject permissionObject = new JsonObject();

		// Keys appear in the output in this insertion order, since Gson's JsonObject keeps the
		// order in which properties were added.
		permissionObject.addProperty(PROPERTY_VIN, mVin);
		permissionObject.addProperty(PROPERTY_MK_VERWALTER_USER_NAME, mMobileKeyVerwalterUserName);
		permissionObject.addProperty(PROPERTY_MK_NUTZER_USER_NAME, mMobileKeyNutzerUserName);
		permissionObject.addProperty(PROPERTY_MK_NUTZER_PORTAL_ID, mMobileKeyNutzerPortalId);
		// When the alias is left out, the inner object holds exactly four keys: vin,
		// mkVerwalterUserName, mkNutzerUserName and mkNutzerPortalId.
		if (!StringUtil.isBlank(mFrontendAlias))
		{
			permissionObject.addProperty(PROPERTY_FRONTEND_ALIAS, mFrontendAlias);
		}

		final JsonObject jsonObject = new JsonObject();
		jsonObject.add(PROPERTY_PERMISSION, permissionObject);

		return jsonObject;
	}
}
