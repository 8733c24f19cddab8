/*
 * Calls the remote trip statistics service for one vehicle and writes the results onto that
 * Vehicle. Each public method reads the vehicle's identifier, formats any timestamps as Zulu
 * strings, issues the service call and passes it to processRequest. processRequest chains a retry,
 * maps the response into domain TripData, applies it to the vehicle, runs a completion action and
 * persists the vehicle, with work scheduled on the io scheduler. Retry classes keep the request
 * arguments so the same call can be rebuilt, while mapper and Action0 classes hold the Vehicle
 * they change. The vehicle is only modified while the returned Observable runs.
 */
package com.bralator.sdk.backendconnector.connector.phev;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector;
import com.bralator.sdk.backendconnector.response.tripstatistics.AggregatedTripDataResponse;
import com.bralator.sdk.backendconnector.response.tripstatistics.GetTripDataResponse;
import com.bralator.sdk.backendconnector.response.tripstatistics.NewestTripDataResponse;
import com.bralator.sdk.backendconnector.service.phev.RemoteTripStatisticsService;
import com.bralator.sdk.backendconnector.transform.EmptyAction;
import com.bralator.sdk.backendconnector.transform.PersistVehicle;
import com.bralator.sdk.backendconnector.transform.VoidMapper;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.backendconnector.vehicle.TripData;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.utility.util.ArrayUtil;
import com.bralator.sdk.utility.util.Timestamp;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RemoteTripStatisticsConnector extends AbstractSingleServiceConnector<RemoteTripStatisticsService> {

  @Inject
  public RemoteTripStatisticsConnector(BackendManager pBackendManager) {
    super(pBackendManager);
  }

  @Override
  @BackendManager.Service
  protected String getServiceId() {
    return "remoteTripStatisticsService";
  }

  /**
   * Runs a shortTerm and a longTerm request, each of which stores its own list and persists the
   * vehicle. Because each inner stream subscribes on io, the two can run at the same time.
   */
  public Observable<Void> getShortAndLongTermTripData(final Vehicle pVehicle, final Timestamp pFrom, final Timestamp pTo) {
    final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
    final String from = pFrom.getZuluFormattedTimestamp();
    final String to = pTo.getZuluFormattedTimestamp();

    return processRequest(
        getService().getTripData(vin, "shortTerm", from, to),
        new RetryGetTripData(vin, "shortTerm", from, to),
        new GetTripDataMapper(),
        pVehicle,
        new SetTripData(pVehicle, "shortTerm")).mergeWith(
        processRequest(
            getService().getTripData(vin, "longTerm", from, to),
            new RetryGetTripData(vin, "longTerm", from, to),
            new GetTripDataMapper(),
            pVehicle,
            new SetTripData(pVehicle, "longTerm")
        )
        ).doOnCompleted(
        new UpdateTripStatisticsAndPersistVehicle(pVehicle)
    );
  }

  /**
   * The trip type goes to the service unchanged, and the result replaces the vehicle's newest trip
   * data.
   */
  public Observable<Void> getNewestTripData(final Vehicle pVehicle, final @TripData.Type String pTripType) {
    final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
    return processRequest(
        getService().getNewestTripData(vin, pTripType),
        new RetryGetNewestTripData(vin, pTripType),
        new GetNewestTripDataMapper(),
        pVehicle,
        new SetNewestTripData(pVehicle));
  }

  public Observable<Void> getAggregatedTripData(
      final Vehicle pVehicle, final @TripData.Type String pTripType, final Timestamp pFrom, final Timestamp pTo) {
    final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
    final String from = pFrom.getZuluFormattedTimestamp();
    final String to = pTo.getZuluFormattedTimestamp();
    return processRequest(
        getService().getAggregatedTripData(vin, pTripType, from, to),
        new RetryGetAggregatedTripData(vin, pTripType, from, to),
        new GetAggregatedTripDataMapper(),
        pVehicle,
        new SetAggregatedTripData(pVehicle));
  }

  /**
   * Delete calls use the Void overload, so the local deletion runs in doOnCompleted. It happens
   * only after the server call, or its retry, completes without error.
   */
  public Observable<Void> deleteTripData(final Vehicle pVehicle, final @TripData.Type String pTripType, final String pStartmileage) {
    final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
    return processRequest(
        getService().deleteTripData(vin, pTripType, pStartmileage),
        new RetryDeleteTripDataWithMileage(vin, pTripType, pStartmileage),
        pVehicle,
        new DeleteTripDataForStartMileage(pVehicle, pTripType, pStartmileage));
  }

  public Observable<Void> deleteTripData(final Vehicle pVehicle, final @TripData.Type String pTripType, final int pTripId) {
    final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
    return processRequest(
        getService().deleteTripData(vin, pTripType, pTripId),
        new RetryDeleteTripDataWithTripId(vin, pTripType, pTripId),
        pVehicle,
        new DeleteTripDataForTripId(pVehicle, pTripType, pTripId));
  }

  public Observable<Void> deleteAllTripData(final Vehicle pVehicle, final @TripData.Type String pTripType) {
    final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
    return processRequest(
        getService().deleteAllTripData(vin, pTripType),
        new RetryDeleteAllTripData(vin, pTripType),
        pVehicle,
        new DeleteAllTripData(pVehicle, pTripType));
  }

  /**
   * The server gets formatted strings, while the local action keeps the original Timestamp
   * objects.
   */
  public Observable<Void> deleteAllTripData(final Vehicle pVehicle, final @TripData.Type String pTripType, final Timestamp pFrom, final Timestamp pTo) {
    final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
    final String from = pFrom.getZuluFormattedTimestamp();
    final String to = pTo.getZuluFormattedTimestamp();
    return processRequest(
        getService().deleteAllTripData(vin, pTripType, from, to),
        new RetryDeleteAllTripDataForTimeInterval(vin, pTripType, from, to),
        pVehicle,
        new DeleteAllTripDataForTimeInterval(pVehicle, pTripType, pFrom, pTo));
  }

  /**
   * The ids travel to the server as one joined string, but locally each id is deleted on its own.
   * With no ids given, the local loop does nothing.
   */
  public Observable<Void> deleteAllTripData(final Vehicle pVehicle, final @TripData.Type String pTripType, final int... pTripIds) {
    final String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
    final String tripIds = ArrayUtil.getValuesSeparatedWithComma(pTripIds);
    return processRequest(
        getService().deleteAllTripData(vin, pTripType, tripIds),
        new RetryDeleteAllTripDataForTripIds(vin, pTripType, tripIds),
        pVehicle,
        new DeleteAllTripDataWithIds(pVehicle, pTripType, pTripIds));
  }

  /**
   * For Void responses both mappers are VoidMapper, so the only change to the vehicle is
   * pDoOnCompleted.
   */
  private Observable<Void> processRequest(
      Observable<Void> pObservable,
      BaseRetry<Void> pRetryOnError,
      Vehicle pVehicle,
      Action0 pDoOnCompleted) {
    return processRequest(
        pObservable,
        pRetryOnError,
        new VoidMapper(),
        pVehicle,
        new VoidMapper(),
        pDoOnCompleted);
  }

  /**
   * For fetches the completion step is EmptyAction, so the vehicle is changed inside pVoidMapper
   * as each mapped response passes through.
   */
  private <T, U> Observable<Void> processRequest(
      Observable<T> pObservable,
      BaseRetry<T> pRetryOnError,
      Func1<T, U> pResponseMapper,
      Vehicle pVehicle,
      Func1<U, Void> pVoidMapper) {
    return processRequest(
        pObservable,
        pRetryOnError,
        pResponseMapper,
        pVehicle,
        pVoidMapper,
        EmptyAction.INSTANCE);
  }

  private <T, U> Observable<Void> processRequest(
      Observable<T> pObservable,
      BaseRetry<T> pRetryOnError,
      Func1<T, U> pResponseMapper,
      Vehicle pVehicle,
      Func1<U, Void> pVoidMapper,
      Action0 pDoOnCompleted) {
    // Step order matters. An error is replaced by the stream that pRetryOnError returns, and the
    // mappers then apply to whichever stream succeeded. The completion action runs before
    // PersistVehicle, so the persisted state includes its change. subscribeOn puts the request on
    // io, and observeOn delivers results on io as well, so callers must switch threads themselves
    // if they need another one.
    return pObservable
        .onErrorResumeNext(pRetryOnError)
        .map(pResponseMapper)
        .map(pVoidMapper)
        .doOnCompleted(pDoOnCompleted)
        .doOnCompleted(new PersistVehicle(pVehicle))
        .observeOn(Schedulers.io())
        .subscribeOn(Schedulers.io());
  }

  private class GetTripDataMapper implements Func1<GetTripDataResponse, List<TripData>> {
    @Override
    public List<TripData> call(GetTripDataResponse pResponse) {
      // Maps each raw record through TripDataMapper and gathers them into one list. This blocks
      // only briefly, because Observable.from over an in-memory collection emits synchronously. A
      // response without trip data yields null, which SetTripData then hands to setTripStatistics.
      return pResponse.getTripData() != null
                 ? Observable
                       .from(pResponse.getTripData())
                       .map(new TripDataMapper())
                       .toList()
                       .toBlocking()
                       .single()
                 : null;
    }
  }

  private class GetNewestTripDataMapper implements Func1<NewestTripDataResponse, TripData> {
    @Override
    public TripData call(NewestTripDataResponse pResponse) {
      // Wraps the single record in just so the shared TripDataMapper can be reused. A missing
      // record yields null for SetNewestTripData.
      return pResponse.getTripData() != null
                 ? Observable.just(pResponse.getTripData()).map(new TripDataMapper()).toBlocking().single()
                 : null;
    }
  }

  private class GetAggregatedTripDataMapper implements Func1<AggregatedTripDataResponse, TripData> {
    @Override
    public TripData call(AggregatedTripDataResponse pResponse) {
      // Same shape as the newest-trip mapper; a null result reaches setAggregatedTripData.
      return pResponse.getTripData() != null
                 ? Observable.just(pResponse.getTripData()).map(new TripDataMapper()).toBlocking().single()
                 : null;
    }
  }

  private class TripDataMapper
      implements
        Func1<com.bralator.sdk.backendconnector.response.tripstatistics.TripData, TripData> {

    @Override
    public TripData call(com.bralator.sdk.backendconnector.response.tripstatistics.TripData pTripData) {
      // The four average consumption and recuperation values are divided by 10 as doubles, so a
      // raw 153 becomes 15.3. All other fields are copied unchanged, and the raw timestamp is
      // wrapped in a Timestamp.
      return new TripData.Builder().id(pTripData.getTripID())
          .type(pTripData.getTripType())
          .averageAuxConsumerConsumption(pTripData.getAverageAuxConsumerConsumption() / 10d)
          .averageElectricEngineConsumption(pTripData.getAverageElectricEngineConsumption() / 10d)
          .averageFuelConsumption(pTripData.getAverageFuelConsumption() / 10d)
          .averageRecuperation(pTripData.getAverageRecuperation() / 10d)
          .averageSpeed(pTripData.getAverageSpeed())
          .mileage(pTripData.getMileage())
          .rangeGainDistance(pTripData.getRangeGainDistance())
          .startMileage(pTripData.getStartMileage())
          .travelTime(pTripData.getTraveltime())
          .zeroEmissionDistance(pTripData.getZeroEmissionDistance())
          .timestamp(new Timestamp(pTripData.getTimestamp()))
          .reportReason(pTripData.getReportReason())
          .overallMileage(pTripData.getOverallMileage())
          .build();
    }
  }

  private class SetTripData extends VoidMapperWithVehicle<List<TripData>> {

    @TripData.Type
    private final String mTripType;

    public SetTripData(Vehicle pVehicle, @TripData.Type String pTripType) {
      super(pVehicle);
      mTripType = pTripType;
    }

    @Override
    protected void call(Vehicle pVehicle, List<TripData> pTripDataList) {
      // Replaces the stored list for this mapper's trip type only. That is why the shortTerm and
      // longTerm requests, each with its own instance, do not overwrite each other.
      pVehicle.setTripStatistics(mTripType, pTripDataList);
    }
  }

  private class SetNewestTripData extends VoidMapperWithVehicle<TripData> {
    public SetNewestTripData(Vehicle pVehicle) {
      super(pVehicle);
    }

    @Override
    protected void call(Vehicle pVehicle, TripData pTripData) {
      pVehicle.setNewestTripData(pTripData);
    }
  }

  private class SetAggregatedTripData extends VoidMapperWithVehicle<TripData> {
    public SetAggregatedTripData(Vehicle pVehicle) {
      super(pVehicle);
    }

    @Override
    protected void call(Vehicle pVehicle, TripData pTripData) {
      pVehicle.setAggregatedTripData(pTripData);
    }
  }

  private class UpdateTripStatisticsAndPersistVehicle extends VehicleAction0 {
    public UpdateTripStatisticsAndPersistVehicle(Vehicle pVehicle) {
      super(pVehicle);
    }

    @Override
    protected void call(Vehicle pVehicle) {
      // Runs after both lists have been stored. The explicit persist is needed because each inner
      // stream's PersistVehicle ran before this timestamp changed.
      pVehicle.updateTripStatisticsTimestamp();

      // Persist the new timestamp
      pVehicle.persist();
    }
  }

  private class DeleteTripDataForStartMileage extends VehicleAction0WithTripType {

    private final String mStartMileage;

    public DeleteTripDataForStartMileage(Vehicle pVehicle, @TripData.Type String pTripType, String pStartMileage) {
      super(pVehicle, pTripType);
      mStartMileage = pStartMileage;
    }

    @Override
    protected void call(Vehicle pVehicle) {
      // The mileage string is used exactly as it was sent to the server.
      pVehicle.deleteTripDataForStartMileage(getTripType(), mStartMileage);
    }
  }

  private class DeleteTripDataForTripId extends VehicleAction0WithTripType {

    private final int mTripId;

    public DeleteTripDataForTripId(Vehicle pVehicle, @TripData.Type String pTripType, int pTripId) {
      super(pVehicle, pTripType);
      mTripId = pTripId;
    }

    @Override
    protected void call(Vehicle pVehicle) {
      pVehicle.deleteTripDataForTripId(getTripType(), mTripId);
    }
  }

  private class DeleteAllTripData extends VehicleAction0WithTripType {
    public DeleteAllTripData(Vehicle pVehicle, @TripData.Type String pTripType) {
      super(pVehicle, pTripType);
    }

    @Override
    protected void call(Vehicle pVehicle) {
      // Deleting all data of a type locally means storing an empty list rather than null.
      pVehicle.setTripStatistics(getTripType(), new ArrayList<TripData>());
    }
  }

  private class DeleteAllTripDataForTimeInterval extends VehicleAction0WithTripType {

    private final Timestamp mFrom;
    private final Timestamp mTo;

    public DeleteAllTripDataForTimeInterval(Vehicle pVehicle, @TripData.Type String pTripType, Timestamp pFrom, Timestamp pTo) {
      super(pVehicle, pTripType);
      mFrom = pFrom;
      mTo = pTo;
    }

    @Override
    protected void call(Vehicle pVehicle) {
      // Passes the Timestamp objects, not the formatted strings that were sent to the server.
      pVehicle.deleteAllTripDataForTimeInterval(getTripType(), mFrom, mTo);
    }
  }

  private class DeleteAllTripDataWithIds extends VehicleAction0WithTripType {

    private final int[] mTripIds;

    public DeleteAllTripDataWithIds(Vehicle pVehicle, @TripData.Type String pTripType, int... pTripIds) {
      super(pVehicle, pTripType);
      mTripIds = pTripIds;
    }

    @Override
    protected void call(Vehicle pVehicle) {
      // Deletes ids one by one in array order; a repeated id triggers a second delete call for the
      // same id.
      for (int tripId : mTripIds) {
        pVehicle.deleteTripDataForTripId(getTripType(), tripId);
      }
    }
  }

  /**
   * Binds a Vehicle so the action can be handed to doOnCompleted as a plain Action0. The final
   * call() forwards to the subclass hook.
   */
  private abstract class VehicleAction0 implements Action0 {
    private final Vehicle mVehicle;

    public VehicleAction0(Vehicle pVehicle) {
      mVehicle = pVehicle;
    }

    @Override
    public final void call() {
      call(mVehicle);
    }

    protected abstract void call(Vehicle pVehicle);
  }

  /**
   * Adds the trip type shared by the delete actions, so each subclass stores only its extra
   * argument.
   */
  private abstract class VehicleAction0WithTripType extends VehicleAction0 {
    @TripData.Type
    private final String mTripType;

    public VehicleAction0WithTripType(Vehicle pVehicle, @TripData.Type String pTripType) {
      super(pVehicle);
      mTripType = pTripType;
    }

    @TripData.Type
    protected final String getTripType() {
      return mTripType;
    }
  }

  /**
   * A static class, so it holds no connector reference. call first applies the side effect to the
   * stored vehicle and then returns whatever VoidMapper returns, which keeps the stream typed as
   * Void.
   */
  private abstract static class VoidMapperWithVehicle<T> extends VoidMapper<T> {

    private final Vehicle mVehicle;

    public VoidMapperWithVehicle(Vehicle pVehicle) {
      mVehicle = pVehicle;
    }

    @Override
    public final Void call(T pT) {
      call(mVehicle, pT);
      return super.call(pT);
    }

    protected abstract void call(Vehicle pVehicle, T pT);
  }

  /**
   * Stores the identifier and trip type so retry() in a subclass can reissue the same request. The
   * class is static, but its concrete subclasses are inner classes, which lets them reach
   * getService().
   */
  private abstract static class BaseRetry<T> extends AbstractRetryIfTokenExpired<T> {
    private final String mVin;
    private final String mTripType;

    public BaseRetry(String pVin, String pTripType) {
      mVin = pVin;
      mTripType = pTripType;
    }

    protected final String getVin() {
      return mVin;
    }

    protected final String getTripType() {
      return mTripType;
    }
  };

  /**
   * The time bounds are kept already formatted, so a retry sends the same strings as the first
   * attempt.
   */
  private abstract static class BaseRetryWithTimeInterval<T> extends BaseRetry<T> {
    private final String mFrom;
    private final String mTo;

    public BaseRetryWithTimeInterval(String pVin, String pTripType, String pFrom, String pTo) {
      super(pVin, pTripType);
      mFrom = pFrom;
      mTo = pTo;
    }

    protected final String getFrom() {
      return mFrom;
    }

    protected final String getTo() {
      return mTo;
    }
  }

  private class RetryGetTripData extends BaseRetryWithTimeInterval<GetTripDataResponse> {

    public RetryGetTripData(String pVin, String pTripType, String pFrom, String pTo) {
      super(pVin, pTripType, pFrom, pTo);
    }

    @Override
    public Observable<GetTripDataResponse> retry() {
      // Rebuilds the request with the stored arguments. The shortTerm and longTerm requests have
      // separate retry objects, so each retries only its own type.
      return getService().getTripData(getVin(), getTripType(), getFrom(), getTo());
    }
  }

  private class RetryGetNewestTripData extends BaseRetry<NewestTripDataResponse> {

    public RetryGetNewestTripData(String pVin, String pTripType) {
      super(pVin, pTripType);
    }

    @Override
    public Observable<NewestTripDataResponse> retry() {
      return getService().getNewestTripData(getVin(), getTripType());
    }
  }

  private class RetryGetAggregatedTripData extends BaseRetryWithTimeInterval<AggregatedTripDataResponse> {

    public RetryGetAggregatedTripData(String pVin, String pTripType, String pFrom, String pTo) {
      super(pVin, pTripType, pFrom, pTo);
    }

    @Override
    public Observable<AggregatedTripDataResponse> retry() {
      return getService().getAggregatedTripData(getVin(), getTripType(), getFrom(), getTo());
    }
  }

  /**
   * Keeps the mileage string unchanged so the retried delete targets the same record.
   */
  private class RetryDeleteTripDataWithMileage extends BaseRetry<Void> {

    private final String mStartmileage;

    public RetryDeleteTripDataWithMileage(String pVin, String pTripType, String pStartmileage) {
      super(pVin, pTripType);
      mStartmileage = pStartmileage;
    }

    @Override
    public Observable<Void> retry() {
      return getService().deleteTripData(getVin(), getTripType(), mStartmileage);
    }
  }

  private class RetryDeleteTripDataWithTripId extends BaseRetry<Void> {

    private final int mTripId;

    public RetryDeleteTripDataWithTripId(String pVin, String pTripType, int pTripId) {
      super(pVin, pTripType);
      mTripId = pTripId;
    }

    @Override
    public Observable<Void> retry() {
      // Uses the int overload of deleteTripData, matching the first attempt.
      return getService().deleteTripData(getVin(), getTripType(), mTripId);
    }
  }

  private class RetryDeleteAllTripData extends BaseRetry<Void> {

    public RetryDeleteAllTripData(String pVin, String pTripType) {
      super(pVin, pTripType);
    }

    @Override
    public Observable<Void> retry() {
      // Deletes every trip of the stored type, with no interval or id filter.
      return getService().deleteAllTripData(getVin(), getTripType());
    }
  }

  private class RetryDeleteAllTripDataForTimeInterval extends BaseRetryWithTimeInterval<Void> {

    public RetryDeleteAllTripDataForTimeInterval(String pVin, String pTripType, String pFrom, String pTo) {
      super(pVin, pTripType, pFrom, pTo);
    }

    @Override
    public Observable<Void> retry() {
      // Uses the four-argument overload with the stored formatted interval.
      return getService().deleteAllTripData(getVin(), getTripType(), getFrom(), getTo());
    }
  }

  private class RetryDeleteAllTripDataForTripIds extends BaseRetry<Void> {

    private final String mTripIds;

    public RetryDeleteAllTripDataForTripIds(String pVin, String pTripType, String pTripIds) {
      super(pVin, pTripType);
      mTripIds = pTripIds;
    }

    @Override
    public Observable<Void> retry() {
      // Reuses the joined id string built before the first attempt, so the ids are not joined
      // again.
      return getService().deleteAllTripData(getVin(), getTripType(), mTripIds);
    }
  }
}
