package com.bralator.sdk.utility.util;

import com.bralator.sdk.utility.logger.L;

/**
 * VinUtil is an util class providing various functions to help deal with VINs
 *
 */

public class VinUtil {

    /**
     * Length required of every VIN that does not start with "BAU".
     */
    public static final int VALID_LENGTH_VIN = 17;

    /**
     * check if the passed vehicle identification number is formally correct
     */
    public static boolean isValidVin(String pVin) {
    	
    	// VINs starting with "BAU" are always accepted
    	if(pVin.startsWith("BAU")){
    		L.d("isValidVin = %b (startsWith(\"BAU\")", true, pVin);
    		return true;
    	}
    	
        // A null VIN throws at the startsWith check above.
        if (pVin.length() != VALID_LENGTH_VIN) {
            L.w("inValid Vin (length = %s)", pVin.length());
            return false;
        }
        // regex for checking vin number 
        String regex = "^(([a-h,A-H,j-n,J-N,p,r-z,P,R-Z,0-9]{9})([a-h,A-H,j-n,J-N,p,P,r-t,R-T,v-z,V-Z,0-9])([a-h,A-H,j-n,J-N,p-z,P-Z,0-9])(\\d{6}))$";
        
        L.i("isValidVin = %b, %s", pVin.matches(regex), pVin);
        
        return pVin.matches(regex);
    }

    /**
     * check if the passed vehicle identification number is formally correct
     */
    public static boolean isValidVin(CharSequence pCharSequence) {
        // A null sequence throws.
        return VinUtil.isValidVin(pCharSequence.toString());
    }

}
