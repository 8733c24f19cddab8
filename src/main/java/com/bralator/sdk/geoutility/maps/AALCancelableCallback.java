/*
 * Callback passed to AALMap's animateCamera overloads, with finish and cancel hooks.
 */
package com.bralator.sdk.geoutility.maps;

public interface AALCancelableCallback {

    void onFinish();

    void onCancel();

}
