/*
 * Wraps one vin string fixed at construction; a null argument is stored as null.
 */
package de.ixmevex.rhmi.service.event;

public class VinEvent {
    private String vin="";


    public VinEvent(String vin) { this.vin = vin;}
    public String getVin() {
        return vin;
    }
}
