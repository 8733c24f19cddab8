package com.bralator.sdk.backendconnector.util;

import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.climate.TimerProfile;
import com.bralator.sdk.backendconnector.vehicle.climate.TimersAndProfilesStatus;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.DateUtils;
import com.bralator.sdk.utility.util.Timestamp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * TimerUtils
 * <p/>
 * Utility class for constants and methods related to the Departure Timers feature. 
 */
public class TimerUtils {

    /**
     * Selects which timer ids parseTimersAndProfiles returns. RBC gives ids 1 and 2, RPC gives ids
     * 3 and 4, and any other value gives an empty list.
     */
    public static final int TIMER_TYPE_RBC = 1;
    public static final int TIMER_TYPE_RPC = 2;
    
    /**
     * Hour in the default time zone used by getNextPossibleSingleTimerSpecificAudiTimeDate.
     * Minutes and seconds are set to zero there.
     */
    public static final int AUDI_TIMER_START_HOUR_OF_DAY = 8;
    
    /**
     * Ids 1 and 2 are the charge timers and 3 and 4 the climate timers. A timer created for a
     * missing id also takes this number as its profile id.
     */
    private static final Integer RBC_ID_1 = 1;
    private static final Integer RBC_ID_2 = 2;
    private static final Integer RPC_ID_3 = 3;
    private static final Integer RPC_ID_4 = 4;

    /**
     * Return true if timer is RPC, false otherwise.
     * @param timer The timer.
     * @return True if timer is RPC, false otherwise.
     */
    public static boolean isRPCTimer(DepartureTimer timer) {
        return timer.getTimerId() == RPC_ID_3 || timer.getTimerId() == RPC_ID_4;
    }
    
    /**
     * Return true if timer is RBC, false otherwise.
     * @param timer The timer.
     * @return True if timer is RBC, false otherwise.
     */
    public static boolean isRBCTimer(DepartureTimer timer) {
        return timer.getTimerId() == RBC_ID_1 || timer.getTimerId() == RBC_ID_2;
    }

    /**
     * Create a subset of timers and their profiles (either RBC or RPC) from a collection of DepartureTimer objects and TimerProfiles objects. 
     * Timers and profiles are paired together by profileId.
     * @param timersAndProfilesStatus Collection of timers and profiles.
     * @param timerType RBC or RPC. 
     * @return A subset of timers and their profiles.
     */
    public static List<DepartureTimer> parseTimersAndProfiles(TimersAndProfilesStatus timersAndProfilesStatus, int timerType, Vehicle vehicle) {

        List<DepartureTimer> timers = new ArrayList<DepartureTimer>();

        // Keyed by timer id. If the status holds the same id twice, the later timer replaces the
        // earlier one.
        HashMap<Integer, DepartureTimer> timersSet = new HashMap<Integer, DepartureTimer>();
        for (DepartureTimer timer : timersAndProfilesStatus.getTimers()) {
            timersSet.put(timer.getTimerId(), timer);
        }

        // Keyed by profile id. If a profile id appears twice, the later profile wins.
        HashMap<Long, TimerProfile> profilesSet = new HashMap<Long, TimerProfile>();
        for (TimerProfile profile : timersAndProfilesStatus.getTimerProfiles()) {
            profilesSet.put(profile.getProfileId(), profile);
        }

        if (timerType == TIMER_TYPE_RBC) {
            // Charge timer 1 and charge timer 2
            int chargeTimerCount = vehicle.getChargeTimerCount();

            L.d("parseTimersAndProfiles(): chargeTimerCount = %d", chargeTimerCount);

            // One timer supported
            if (chargeTimerCount >= 1) {
                // A count of 0 or less gives an empty list, and a count above 2 still gives only
                // two timers. A timer missing from the status is created, so the list length
                // follows the vehicle's count rather than the backend data.
                DepartureTimer rbcTimer1 = findOrCreateTimerAndProfile(timersSet, RBC_ID_1, profilesSet);
                timers.add(rbcTimer1);
            }
            // Both timers supported
            if (chargeTimerCount >= 2) {
                DepartureTimer rbcTimer2 = findOrCreateTimerAndProfile(timersSet, RBC_ID_2, profilesSet);
                timers.add(rbcTimer2);
            }

        } else if (timerType == TIMER_TYPE_RPC) {
            // Climate timer 1 and climate timer 2
            int climateTimerCount = vehicle.getClimateTimerCount();
            
            L.d("parseTimersAndProfiles(): climateTimerCount = %d", climateTimerCount);

            // One timer supported
            if (climateTimerCount >= 1) {
                DepartureTimer rpcTimer3 = findOrCreateTimerAndProfile(timersSet, RPC_ID_3, profilesSet);
                timers.add(rpcTimer3);
            }
            // Both timers supported
            if (climateTimerCount >= 2) {
                DepartureTimer rpcTimer4 = findOrCreateTimerAndProfile(timersSet, RPC_ID_4, profilesSet);
                timers.add(rpcTimer4);
            }
        }

        return timers;
    }

    /**
     * Find a DepartureTimer in timersSet by timerId, or create a single timer with that id if none is found.
     * The timer's associated TimerProfile is then searched for by profileId.
     * This method is used by parseTimersAndProfiles().
     * @return The found or newly created DepartureTimer.
     */
    private static DepartureTimer findOrCreateTimerAndProfile(HashMap<Integer, DepartureTimer> timersSet, int timerId, HashMap<Long, TimerProfile> profilesSet) {

        // A found timer is the same object held in the status list, so attaching a profile below
        // changes that object as well.
        DepartureTimer departureTimer = timersSet.get(timerId);

        // The status did not include this timer, so a placeholder is built. Its profile id equals
        // the timer id and its frequency is single, so it links to a profile with that id if one
        // exists.
        if (departureTimer == null) {
            departureTimer = new DepartureTimer();
            departureTimer.setTimerId(timerId);
            departureTimer.setProfileId(timerId);
            departureTimer.setTimerFrequency(DepartureTimer.TimerFrequency.single);
        }

        TimerProfile timerProfile = profilesSet.get(departureTimer.getProfileId());
        // Without a matching profile, the timer keeps whatever profile it already had.
        if (timerProfile != null) {
            departureTimer.setTimerProfile(timerProfile);
        }

        return departureTimer;
    }

    /**
     * Find the next programmed timer. 
     * @return The timer or null, if none are available in the parameter.
     */
    public static DepartureTimer getNextProgrammedTimer(List<DepartureTimer> timers) {
        DepartureTimer nextTimer = null;
        Timestamp nextTimerTimer = null;

        // Timers that are not programmed are skipped. An empty list, or one with no programmed
        // timer, returns null.
        for (DepartureTimer timer : timers) {
            if (timer.isProgrammed()) {
                if (nextTimer == null) {
                    nextTimer = timer;
                    nextTimerTimer = getNextPossibleProgrammedTimerTime(timer);
                } else {
                    Timestamp timerTime = getNextPossibleProgrammedTimerTime(timer);
                    // The comparison is strictly greater, so on equal times the timer earlier in
                    // the list is kept.
                    if (nextTimerTimer.compareTo(timerTime) > 0) {
                        nextTimer = timer;
                        nextTimerTimer = timerTime;
                    }
                }
            }
        }
        return nextTimer;
    }

    private static Timestamp getNextPossibleProgrammedTimerTime(DepartureTimer timer) {
        Timestamp nextTimerTime = null;

        // A timer that is not cyclic, or is cyclic but has no time of day, uses its stored
        // departure time as is.
        if (!timer.isCyclicTimer() || timer.getDepartureTimeOfDay() == null) {
            nextTimerTime = timer.getDepartureTime();
        } else {
            HashMap<DateUtils.Weekdays, Boolean> selectedWeekdays = timer.getSelectedWeekdays();

            // An empty map makes getNextPossibleCyclicTimerDate skip the weekday search and return
            // the parsed time of day.
            if (selectedWeekdays == null) {
                selectedWeekdays = new HashMap<DateUtils.Weekdays, Boolean>();
            }

            nextTimerTime = getNextPossibleCyclicTimerDate(timer.getDepartureTimeOfDay(), selectedWeekdays);
        }
        return nextTimerTime;
    }
    
    /**
     * Get the next possible departure time for a single Audi timer:
     * today at 8:00 if it is earlier than that, otherwise tomorrow at 8:00.
     * @return The next possible date.
     */
    public static Timestamp getNextPossibleSingleTimerSpecificAudiTimeDate() {

        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        // Only a time strictly before 8:00 stays on today; from 8:00 on the result moves to
        // tomorrow. Example: 07:59 gives today 08:00, and 08:00 gives tomorrow 08:00.
        if (hourOfDay < AUDI_TIMER_START_HOUR_OF_DAY) {
            calendar.set(Calendar.HOUR_OF_DAY, AUDI_TIMER_START_HOUR_OF_DAY);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, AUDI_TIMER_START_HOUR_OF_DAY);
            calendar.add(Calendar.DATE, 1);
        }
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // The calendar uses the default time zone. The result is built from the formatted date
        // string, not from milliseconds.
        return new Timestamp(DateUtils.formatDateDetailTimeFormat(calendar.getTime()));
    }
    
    /**
     * Calculate the next possible departure time for a single timer based on the time of day of the given timestamp.
     * @param currentTimestamp The current time.
     * @return The next possible date.
     */
    public static Timestamp getNextPossibleSingleTimerDate(Timestamp currentTimestamp) {

        // Only the hour and minute of currentTimestamp are read, and its date plays no part.
        Calendar nextPossibleTime = DateUtils.parseHourMinuteTime(currentTimestamp.getShortTime(), true);
        return new Timestamp(nextPossibleTime.getTimeInMillis());
    }

    /**
     * Calculate the next possible departure time for a recurring (cyclic) timer based on the current time and the selected weekdays.
     * @return The next possible date in UTC.
     */
    public static Timestamp getNextPossibleCyclicTimerDate(String departureTimeOfDay, HashMap<DateUtils.Weekdays, Boolean> selectedDays) {

        // The weekdays below are read from this calendar, so they follow its time zone rather than
        // the default one.
        Calendar nextCyclicTimerCalendar = DateUtils.parseHourMinuteUtcTime(departureTimeOfDay, true);
        // A null or empty selection means no weekday filtering.
        if (selectedDays == null || selectedDays.isEmpty()) {
            return new Timestamp(nextCyclicTimerCalendar.getTimeInMillis());
        }

        int addedDays = 0;
        // Checks the start day and the seven days after it, eight checks in all, so the start
        // weekday is checked again one week later.
        while (true) {
            switch (nextCyclicTimerCalendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY: {
                // Once the map is non-empty, every weekday reached must have an entry. A missing
                // key unboxes to null and throws NullPointerException.
                if (selectedDays.get(DateUtils.Weekdays.MONDAY)) {
                    return new Timestamp(nextCyclicTimerCalendar.getTimeInMillis());
                }
                break;
            }
            case Calendar.TUESDAY: {
                if (selectedDays.get(DateUtils.Weekdays.TUESDAY)) {
                    return new Timestamp(nextCyclicTimerCalendar.getTimeInMillis());
                }
                break;
            }
            case Calendar.WEDNESDAY: {
                if (selectedDays.get(DateUtils.Weekdays.WEDNESDAY)) {
                    return new Timestamp(nextCyclicTimerCalendar.getTimeInMillis());
                }
                break;
            }
            case Calendar.THURSDAY: {
                if (selectedDays.get(DateUtils.Weekdays.THURSDAY)) {
                    return new Timestamp(nextCyclicTimerCalendar.getTimeInMillis());
                }
                break;
            }
            case Calendar.FRIDAY: {
                if (selectedDays.get(DateUtils.Weekdays.FRIDAY)) {
                    return new Timestamp(nextCyclicTimerCalendar.getTimeInMillis());
                }
                break;
            }
            case Calendar.SATURDAY: {
                if (selectedDays.get(DateUtils.Weekdays.SATURDAY)) {
                    return new Timestamp(nextCyclicTimerCalendar.getTimeInMillis());
                }
                break;
            }
            case Calendar.SUNDAY: {
                if (selectedDays.get(DateUtils.Weekdays.SUNDAY)) {
                    return new Timestamp(nextCyclicTimerCalendar.getTimeInMillis());
                }
                break;
            }
            // DAY_OF_WEEK always returns one of the seven constants, so this branch is not
            // reached.
            default:
                break;
            }

            //check if we already checked all 7 days
            if (addedDays == 7)
                break;

            //go to the next day
            nextCyclicTimerCalendar.add(Calendar.DATE, 1);
            addedDays += 1;
        }

        // Reached only when no weekday is selected as true, and the result is the start date plus
        // 7 days. Example: starting on a Monday with all entries false returns the following
        // Monday.
        return new Timestamp(nextCyclicTimerCalendar.getTimeInMillis());
    }
}
