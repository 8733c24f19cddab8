/*
 * Helpers for tile lists and channel availability: one method compares two tile lists by unique
 * id, and several factories build operation-list conditions for single features. The combined
 * condition passes the four feature conditions to a OneOfConditionsSatisfiedCondition, built
 * against the same AccountManager.
 */
package de.evrirel.mmiapp.channel.utility;

import com.bralator.sdk.backendconnector.account.AccountManager;
import com.bralator.sdk.ui.evo.fragment.BaseTile;

import de.evrirel.mmiapp.channel.ICondition;
import de.evrirel.mmiapp.channel.condition.AbstractOperationListCondition;
import de.evrirel.mmiapp.channel.condition.OneOfConditionsSatisfiedCondition;
import de.evrirel.mmiapp.channel.condition.OperationListAndCondition;
import de.evrirel.mmiapp.channel.condition.OperationListOrConditionWithServiceStateCheck;

import java.util.List;

public class ChannelUtility {

	/**
	 * Treats the lists as equivalent when they are the same reference (including both null), or
	 * when they have equal sizes and every tile of the first list has a tile with an equal unique
	 * id in the second. Matching runs only from the first list toward the second, so duplicates
	 * are not counted: ids [A, A] against [A, B] return true.
	 */
	@SuppressWarnings("PMD.BooleanGetMethodName")
	public static boolean compareTileLists(List<BaseTile> pList1, List<BaseTile> pList2) {
		boolean equivalent = true;

		if (pList1 != pList2) {
			if (pList1 == null || pList2 == null || pList1.size() != pList2.size()) {
				equivalent = false;
			} else {
				for (BaseTile tile1 : pList1) {

					tile1.getUniqueId();

					boolean tile1Found = false;

					for (BaseTile tile2 : pList2) {
						// The second list's ids are dereferenced, so each tile there must return a
						// non-null unique id.
						if (tile2.getUniqueId().equals(tile1.getUniqueId())) {
							tile1Found = true;
							break;
						}
					}
					if (!tile1Found) {
						// Stops at the first unmatched tile without scanning the rest.
						return false;
					}
				}
			}
		}

		return equivalent;
	}

	public static AbstractOperationListCondition travelguideOperationListCondition(AccountManager pAccountManager) {
		return new OperationListAndCondition(pAccountManager, "travelguide_v1");
	}

	public static AbstractOperationListCondition rhmiCalendarOperationListCondition(AccountManager pAccountManager) {
		// Unlike the other factories, this one combines two operation ids with an OR condition
		// that also checks service state.
		return new OperationListOrConditionWithServiceStateCheck(pAccountManager, "travelguide_v1", "app_calendar_v1");
	}

	public static AbstractOperationListCondition napsterOperationListCondition(AccountManager pAccountManager) {
		return new OperationListAndCondition(pAccountManager, "appmedia_v1");

	}

	public static AbstractOperationListCondition amazonOperationListCondition(AccountManager pAccountManager) {
		return new OperationListAndCondition(pAccountManager, "app_amazonmusic_v1");
	}

	/**
	 * Builds fresh instances of the four conditions on each call.
	 */
	public static ICondition atLeastOneRhmiTileForSelectedVehicleAvailableCondition(AccountManager pAccountManager) {

		return new OneOfConditionsSatisfiedCondition(
				travelguideOperationListCondition(pAccountManager),
				rhmiCalendarOperationListCondition(pAccountManager),
				napsterOperationListCondition(pAccountManager),
				amazonOperationListCondition(pAccountManager)
		);
	}
}
