/*
 * Bundles the settings for two timers plus one heater mode, set once through the constructor and
 * read through getters. Each timer carries an id, a programmed flag and a departure time string.
 */
package de.evrirel.mmiapp.authorization.params;

/* SetTimer params.
 * Since there are 2 timers, the timer parameters are duplicated (timer1 and timer2 respectively).
 */
public class SetTimerParams implements OperationParams {
    /**
     * The timer1 and timer2 groups have identical types and order, so passing the two groups in
     * swapped order compiles and silently exchanges the timers.
     */
    private int timer1ID;
    private boolean timer1ProgrammedStatus;
    private String departureTimeTimer1;
    //-------------
    private int timer2ID;
    private boolean timer2ProgrammedStatus;
    private String departureTimeTimer2;

    /**
     * A single heater mode is shared by both timers.
     */
    private String heaterMode;

    public SetTimerParams(int timer1ID,
                          boolean timer1ProgrammedStatus,
                          String departureTimeTimer1,
                          int timer2ID,
                          boolean timer2ProgrammedStatus,
                          String departureTimeTimer2,
                          String heaterMode) {

        this.timer1ID = timer1ID;
        this.timer1ProgrammedStatus = timer1ProgrammedStatus;
        this.departureTimeTimer1 = departureTimeTimer1;
        //-------------
        this.timer2ID = timer2ID;
        this.timer2ProgrammedStatus = timer2ProgrammedStatus;
        this.departureTimeTimer2 = departureTimeTimer2;

        this.heaterMode = heaterMode;
    }

    public int getTimer1ID() {
        return timer1ID;
    }

    public boolean isTimer1ProgrammedStatus() {
        return timer1ProgrammedStatus;
    }

    public String getDepartureTimeTimer1() {
        return departureTimeTimer1;
    }

    public int getTimer2ID() {
        return timer2ID;
    }

    public boolean isTimer2ProgrammedStatus() {
        return timer2ProgrammedStatus;
    }

    public String getDepartureTimeTimer2() {
        return departureTimeTimer2;
    }

    public String getHeaterMode() {
        return heaterMode;
    }
}
