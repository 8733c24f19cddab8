/*
 * Backs a RecyclerView list of an account's vehicles, keeping a sorted list of VINs as the row
 * order plus maps from VIN to vehicle and loading flag, and a list of VINs marked with errors. The
 * constructor seeds all of these from the account's vehicles, and the add, remove, loading and
 * error methods keep them in step, with the notifying variants telling the RecyclerView which row
 * changed. onBindViewHolder maps a row position to a vehicle through the sorted VIN list, and
 * ViewHolder.bindVehicle renders it from the shared maps. A footer row follows the vehicles
 * whenever at least one is present, and row clicks and swipe dismissals go to replaceable
 * listeners.
 */
package de.evrirel.mmiapp.login.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bralator.sdk.backendconnector.account.Account;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.VehicleIdentificationNumber;
import com.bralator.sdk.backendconnector.vehicle.metadata.VehicleMetadata;
import com.bralator.sdk.ui.activity.BaseAppCompatActivity;
import com.bralator.sdk.ui.widget.EmptyRecyclerView;
import com.bralator.sdk.ui.widget.SwipeableView;

import de.evrirel.mmiapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class VehicleAdapter extends EmptyRecyclerView.EmptyRecyclerViewAdapter<VehicleAdapter.ViewHolder> {

	/**
	 * View type for a vehicle row, used for every position below mVins.size().
	 */
	private static final int TYPE_CONTENT = 0;
	/**
	 * View type for the single trailing row at position mVins.size().
	 */
	private static final int TYPE_FOOTER = 1;

	/**
	 * No-op default so dismiss dispatch never needs a null check, including after a null is passed
	 * to the setter.
	 */
	private static final OnSwipeDismissListener NULL_LISTENER_ON_SWIPE_DISMISS = new OnSwipeDismissListener() {
		@Override
		public void onSwipeDismiss(Vehicle pVehicle, int pPosition) {
		}
	};

	private static final OnClickVehicleListener NULL_CLICK_LISTENER = new OnClickVehicleListener() {
		@Override
		public void onClickVehicle(Vehicle pVehicle) {
		}
	};

	private final BaseAppCompatActivity mBaseActivity;
	private final Account mAccount;

	/**
	 * Row order: kept sorted after every insertion, so a row position is the index of its VIN
	 * here.
	 */
	private final ArrayList<VehicleIdentificationNumber> mVins;
	private final HashMap<VehicleIdentificationNumber, Vehicle> mVinVehiclesMap;
	/**
	 * True while a vehicle still lacks metadata or connect info, or while
	 * setLoadingAndNotifyUpdate says so; drives the row's progress bar.
	 */
	private final HashMap<VehicleIdentificationNumber, Boolean> mVehicleLoadingMap;
	/**
	 * A list rather than a set, so each markVehicleWithError call appends the VIN again.
	 */
	private final List<VehicleIdentificationNumber> mVehicleWithErrors;

	private OnClickVehicleListener mOnClickVehicleListener;
	private OnSwipeDismissListener mOnSwipeDismissListener;

	public VehicleAdapter(BaseAppCompatActivity pBaseActivity, Account pAccount) {
		mBaseActivity = pBaseActivity;
		mAccount = pAccount;

		List<Vehicle> accountVehicles = mAccount.getVehicles();
		mVins = new ArrayList<>(accountVehicles.size());
		mVinVehiclesMap = new HashMap<>(accountVehicles.size());
		mVehicleLoadingMap = new HashMap<>(accountVehicles.size());
		mVehicleWithErrors = new ArrayList<>(accountVehicles.size());
		for (Vehicle vehicle : accountVehicles) {
			mVins.add(vehicle.getVehicleIdentificationNumber());
			mVinVehiclesMap.put(vehicle.getVehicleIdentificationNumber(), vehicle);
			// A vehicle without metadata or without connect info starts out shown as loading.
			mVehicleLoadingMap.put(vehicle.getVehicleIdentificationNumber(), !isVehicleFullyLoaded(vehicle));
		}
		// Sorting needs VehicleIdentificationNumber to be Comparable; without it positions would
		// follow the account's order instead.
		Collections.sort(mVins);

		mOnClickVehicleListener = NULL_CLICK_LISTENER;
		mOnSwipeDismissListener = NULL_LISTENER_ON_SWIPE_DISMISS;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup pParent, int pViewType) {
		final View view;
		if (pViewType == TYPE_CONTENT) {
			view = LayoutInflater.from(pParent.getContext()).inflate(R.layout.lo_select_car_row_layout, pParent, false);
		} else {
			view = LayoutInflater.from(pParent.getContext()).inflate(R.layout.lo_select_car_footer, pParent, false);
		}
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder pViewHolder, int pPosition) {
		// The footer position equals mVins.size() and fails this check, so the footer gets nothing
		// bound.
		if (pPosition > -1 && pPosition < mVins.size()) {
			pViewHolder.bindVehicle(mVinVehiclesMap.get(mVins.get(pPosition)));
		}
	}

	@Override
	public long getItemId(int pPosition) {
		// The id is the position itself, so ids shift whenever a row is inserted or removed above.
		return pPosition;
	}

	@Override
	public int getItemCount() {
		final int vehicleCount = mVins.size();
		// With three vehicles this gives 4 rows, positions 0 to 2 for vehicles and 3 for the
		// footer; with none it gives 0 and no footer.
		return vehicleCount > 0 ? vehicleCount + 1 : vehicleCount;
	}

	@Override
	public int getItemViewType(int pPosition) {
		return pPosition < mVins.size() ? TYPE_CONTENT : TYPE_FOOTER;
	}

	@Override
	public boolean isEmpty() {
		return mVins.isEmpty();
	}

	public void addVehicleAndNotifyUpdate(Vehicle pVehicle) {
		// Newness must be checked before addVehicle, because afterwards the VIN is always in the
		// list.
		final boolean isNewVehicle = !mVins.contains(pVehicle.getVehicleIdentificationNumber());
		addVehicle(pVehicle);
		// The index is read after addVehicle has re-sorted, so it is the vehicle's final row.
		final int position = mVins.indexOf(pVehicle.getVehicleIdentificationNumber());
		if (isNewVehicle) {
			notifyItemInserted(position);
		} else {
			notifyItemChanged(position);
		}
	}

	public void addVehicle(Vehicle pVehicle) {
		// The whole list is re-sorted after appending, so a new VIN can land anywhere, not just at
		// the end.
		if (!mVins.contains(pVehicle.getVehicleIdentificationNumber())) {
			mVins.add(pVehicle.getVehicleIdentificationNumber());
			Collections.sort(mVins);
		}
		// The loading flag is recomputed on every call, even for a vehicle already present.
		mVehicleLoadingMap.put(pVehicle.getVehicleIdentificationNumber(), !isVehicleFullyLoaded(pVehicle));
		putVehicleToMapIfChanged(pVehicle);
	}

	public void removeVehicle(Vehicle pVehicle) {
		if (contains(pVehicle)) {
			// The position is taken before removal, because indexOf returns -1 once the VIN is
			// gone.
			int position = mVins.indexOf(pVehicle.getVehicleIdentificationNumber());
			removeVehicleWithoutNotify(pVehicle.getVehicleIdentificationNumber());
			notifyItemRemoved(position);
		}
	}

	/**
	 * Collects first and removes afterwards, since removing from mVins while iterating it would
	 * throw ConcurrentModificationException; no notify call is made here.
	 */
	public void removeAllVehiclesWithVinNotInList(List<VehicleIdentificationNumber> pVehicleIdentificationNumbers) {
		ArrayList<VehicleIdentificationNumber> vinsToRemove = new ArrayList<>();
		for (VehicleIdentificationNumber vehicleIdentificationNumber : mVins) {
			if (!pVehicleIdentificationNumbers.contains(vehicleIdentificationNumber)) {
				vinsToRemove.add(vehicleIdentificationNumber);
			}
		}
		for (VehicleIdentificationNumber vehicleIdentificationNumber : vinsToRemove) {
			removeVehicleWithoutNotify(vehicleIdentificationNumber);
		}
	}

	public void setLoadingAndNotifyUpdate(Vehicle pVehicle, boolean pIsLoading) {
		// Vehicles not already in the adapter are ignored, so this never adds a row.
		if (mVinVehiclesMap.containsKey(pVehicle.getVehicleIdentificationNumber())) {
			putVehicleToMapIfChanged(pVehicle);
			mVehicleLoadingMap.put(pVehicle.getVehicleIdentificationNumber(), pIsLoading);
			notifyItemChanged(mVins.indexOf(pVehicle.getVehicleIdentificationNumber()));
		}
	}

	public void markVehicleWithError(Vehicle pVehicle) {
		if (mVinVehiclesMap.containsKey(pVehicle.getVehicleIdentificationNumber())) {
			// No notify call here, so the error label only appears on the row's next bind.
			mVehicleWithErrors.add(pVehicle.getVehicleIdentificationNumber());
		}
	}

	public boolean isMarkedWithError(Vehicle pVehicle) {
		return mVehicleWithErrors.contains(pVehicle.getVehicleIdentificationNumber());
	}

	public boolean contains(Vehicle pVehicle) {
		return mVinVehiclesMap.containsKey(pVehicle.getVehicleIdentificationNumber());
	}

	public void setOnClickVehicleListener(OnClickVehicleListener pOnClickVehicleListener) {
		mOnClickVehicleListener = pOnClickVehicleListener == null ? NULL_CLICK_LISTENER : pOnClickVehicleListener;
	}

	private void removeVehicleWithoutNotify(VehicleIdentificationNumber pVehicleIdentificationNumber) {
		mVins.remove(pVehicleIdentificationNumber);
		mVinVehiclesMap.remove(pVehicleIdentificationNumber);
		mVehicleLoadingMap.remove(pVehicleIdentificationNumber);
		mVehicleWithErrors.remove(pVehicleIdentificationNumber);
	}

	/**
	 * Replaces the stored vehicle when none is stored, when the stored one has an erroneous or
	 * missing connect info and the new connect info differs, or when the new one brings non-null
	 * metadata different from the stored metadata; otherwise the stored instance is kept.
	 */
	private void putVehicleToMapIfChanged(Vehicle pVehicle) {
		Vehicle storedVehicle = mVinVehiclesMap.get(pVehicle.getVehicleIdentificationNumber());
		if (storedVehicle == null ||
				((storedVehicle.getAudiConnectInfo().hasError() || !storedVehicle.hasAudiConnectInfo()) &&
						!pVehicle.getAudiConnectInfo().equals(storedVehicle.getAudiConnectInfo())) ||
				(pVehicle.getMetadata() != null && !pVehicle.getMetadata().equals(storedVehicle.getMetadata()))) {
			mVinVehiclesMap.put(pVehicle.getVehicleIdentificationNumber(), pVehicle);
		}
	}

	private boolean isVehicleSelected(Vehicle pVehicle) {
		// A row counts as selected only if the account has a selected vehicle, the VINs match and
		// this vehicle has connect info.
		return mAccount.getSelectedVehicle() != null && pVehicle.hasAudiConnectInfo() && pVehicle.getVehicleIdentificationNumber().equals(mAccount.getSelectedVehicle().getVehicleIdentificationNumber());
	}

	private boolean isVehicleFullyLoaded(Vehicle pVehicle) {
		return pVehicle.getMetadata() != null && pVehicle.hasAudiConnectInfo();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView txtCarNameType;
		private TextView txtVin;
		private TextView txtCarSpecifications;
		private ImageView imgCar;
		private ImageView mAudiConnectImageView;
		private ImageView mShouldBeSelectedImageView;
		private TextView mNoAudiConnectInfoView;
		private ProgressBar mProgressBar;

		public ViewHolder(View pItemView) {
			super(pItemView);

			//define ui element in this view
			txtCarNameType = (TextView) pItemView.findViewById(R.id.se_selectcar_row_car_name_type);
			txtVin = (TextView) pItemView.findViewById(R.id.se_selectcar_row_car_vin);
			txtCarSpecifications = (TextView) pItemView.findViewById(R.id.se_selectcar_row_car_specifications);
			imgCar = (ImageView) pItemView.findViewById(R.id.se_selectcar_row_imageView);

			mAudiConnectImageView = (ImageView) pItemView.findViewById(R.id.se_selectcar_image_audiconnect);
			mShouldBeSelectedImageView = (ImageView) pItemView.findViewById(R.id.se_selectcar_selected_check);
			mNoAudiConnectInfoView = (TextView) pItemView.findViewById(R.id.se_selectcar_row_noIsAudiConnectInfo);
			mProgressBar = (ProgressBar) pItemView.findViewById(R.id.lo_select_car_row_progress);

			pItemView.setTag(this);
			pItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View pView) {
					final int adapterPosition = getAdapterPosition();
					// Positions at or past mVins.size() are the footer, so clicks there are
					// dropped.
					if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition < mVins.size()) {
						// The check mark turns on only if the clicked vehicle has connect info,
						// before the listener is told.
						mShouldBeSelectedImageView.setActivated(mVinVehiclesMap.get(mVins.get(adapterPosition)).hasAudiConnectInfo());
						mOnClickVehicleListener.onClickVehicle(mVinVehiclesMap.get(mVins.get(adapterPosition)));
					}
				}
			});

			if(pItemView instanceof SwipeableView) {
				((SwipeableView) pItemView).setOnDismissListener(new SwipeableView.OnDismissListener() {
					@Override
					public boolean canDismiss() {
						final int adapterPosition = getAdapterPosition();
						// The footer and rows no longer bound to a position cannot be swiped away.
						return adapterPosition != RecyclerView.NO_POSITION && adapterPosition < mVins.size();
					}

					@Override
					public void onDismiss() {
						final int adapterPosition = getAdapterPosition();
						if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition < mVins.size()) {
							mOnSwipeDismissListener.onSwipeDismiss(mVinVehiclesMap.get(mVins.get(adapterPosition)), adapterPosition);
						}
					}
				});
				((SwipeableView) pItemView).setSwipeable(true);
			}
		}

		private void bindVehicle(Vehicle pVehicle) {
			mShouldBeSelectedImageView.setActivated(isVehicleSelected(pVehicle));

			// Every VIN in mVins gets a loading entry when it is added, so this lookup finds a
			// flag for any bound vehicle.
			final Boolean isLoading = mVehicleLoadingMap.get(pVehicle.getVehicleIdentificationNumber());
			mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);

			txtVin.setText(pVehicle.getVehicleIdentificationNumber().getIdentifier());
			if (pVehicle.getMetadata() != null) {
				final VehicleMetadata metadata = pVehicle.getMetadata();

				txtCarNameType.setText(metadata.getModelName());
				txtCarSpecifications.setText(metadata.getShortModelDescription());
				Picasso.with(mBaseActivity).load(pVehicle.getMetadata().getImageUrl()).placeholder(R.drawable.lo_vehicle_default_image).into(imgCar);
			} else {
				txtCarNameType.setText(null);
				txtCarSpecifications.setText(null);
				imgCar.setImageResource(R.drawable.lo_vehicle_default_image);
			}

			// While loading, the loading title replaces any model name set above.
			if (isLoading) {
				txtCarNameType.setText(R.string.lo_carlist_cell_label_title_loading);
			}

			final boolean isAudiConnect = pVehicle.isAudiConnect();
			mAudiConnectImageView.setVisibility(isAudiConnect ? View.VISIBLE : View.INVISIBLE);

			// An error mark from markVehicleWithError or an error in the vehicle's connect info
			// both show the error text.
			if (mVehicleWithErrors.contains(pVehicle.getVehicleIdentificationNumber()) || pVehicle.getAudiConnectInfo().hasError()) {
				mNoAudiConnectInfoView.setVisibility(View.VISIBLE);
				mNoAudiConnectInfoView.setText(R.string.lo_carlist_cell_label_title_error);
			} else {
				// Without an error, the no-connect text shows only for a vehicle that is neither
				// connect-capable nor loading.
				mNoAudiConnectInfoView.setVisibility(isAudiConnect || isLoading ? View.INVISIBLE : View.VISIBLE);
				mNoAudiConnectInfoView.setText(R.string.lo_carlist_label_no_connect_available);
				mNoAudiConnectInfoView.setTextColor(mNoAudiConnectInfoView.getContext().getResources().getColor(R.color.audi_Text_Grey));
			}
		}
	}

	public interface OnClickVehicleListener {
		void onClickVehicle(Vehicle pVehicle);
	}

	public interface OnSwipeDismissListener {
		void onSwipeDismiss(Vehicle pVehicle, int pPosition);
	}

	public void setOnSwipeDismissListener(OnSwipeDismissListener pOnSwipeDismissListener) {
		// Passing null restores the no-op listener instead of storing null.
		mOnSwipeDismissListener = pOnSwipeDismissListener == null ? NULL_LISTENER_ON_SWIPE_DISMISS : pOnSwipeDismissListener;
	}
}
