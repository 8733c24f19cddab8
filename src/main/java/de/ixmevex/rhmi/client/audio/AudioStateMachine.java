/*
 * Tracks the audio playback state together with separate flags for play permission,
 * synchronization and interruption, plus a remote buffer budget in nanoseconds. Every transition
 * method ends in updateState, which logs an error for a move missing from the allowed-transition
 * table but applies the move anyway, so the table is checked without blocking anything. Query
 * methods combine the state and the flags into decisions such as whether rendering is paused or a
 * flush is needed before a new play. The budget is reset by setRemoteBufferSpace or by allowing
 * play, and it is reduced by producedAudio. Interruption start and end are passed on to the
 * listener given at construction.
 */
package de.ixmevex.rhmi.client.audio;

import de.ixmevex.logger.L;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * State machine for the audio playback.
 *
 */
public class AudioStateMachine {
	
    /**
     * Maps each state to the states it may move to, and only updateState reads it; all nine enum
     * values get an entry, so the lookup there never returns null.
     */
    private final HashMap<AudioState, List<AudioState>> mAllowedTransitions;
    /**
     * Volatile so that the unsynchronized query methods see the latest state written by the
     * synchronized transition methods.
     */
    private volatile AudioState mAudioState;
    private boolean mPlayAllowed;
    private boolean mSynchronizing;
    private boolean mInterrupted;
    private final InterruptionListener interruptionListener;
    /**
     * Remaining audio the remote side may still accept; it can go below zero because producedAudio
     * subtracts without a lower bound.
     */
    private long mRemoteBufferSpaceInNanoSeconds;

    /**
     * Types of RHMI defined audio states.
     */
    public enum AudioState {
        /**
         * Initial state of the state machine. For immediate replacement.
         */
        STARTUP,
        /**
         * The audio device is initialized and ready.
         */
        INITIALIZED,
        /**
         * An audio stream is assigned and playing.
         */
        PLAYING,
        /**
         * An audio stream is assigned and paused at any state.
         */
        PAUSED,
        /**
         * An audio stream is assigned, enqueuing is finished
         * and we pause until the whole stream was rendered.
         */
        WAITING_FOR_PLAYBACK,
        /**
         * Someone wanted to pause us while we are still playing out our
         * already enqueued samples. We remember to stay paused when done.
         */
        PAUSED_WHILE_WAITING_FOR_PLAYBACK,
        /**
         * An audio stream is assigned and we extracting samples at random
         * pointers - seeking.
         */
        SEEKING,
        /**
         * An audio stream is no longer assigned.
         */
        STOPPED,
        /**
         * Stops playback until it is explicitly requested.
         */
        SHUTDOWN
    }
	
    public AudioStateMachine(InterruptionListener interruptionListener) {
    	this.interruptionListener = interruptionListener;
        mAudioState = AudioState.STARTUP;

        // Sized to the number of states, one entry each.
        mAllowedTransitions = new HashMap<>(AudioState.values().length);

        mAllowedTransitions.put(AudioState.STARTUP, Arrays.asList(
                AudioState.INITIALIZED,
                AudioState.STOPPED,
                AudioState.SHUTDOWN));

        mAllowedTransitions.put(AudioState.INITIALIZED, Arrays.asList(
                AudioState.PLAYING,
                AudioState.PAUSED,
                AudioState.STOPPED,
                AudioState.SHUTDOWN));

        // PLAYING and STOPPED list themselves, but updateState returns early on a same-state
        // switch, so these self entries are never looked up.
        mAllowedTransitions.put(AudioState.PLAYING, Arrays.asList(
                AudioState.WAITING_FOR_PLAYBACK,
                AudioState.SEEKING,
                AudioState.PAUSED,
                AudioState.PLAYING,
                AudioState.STOPPED,
                AudioState.SHUTDOWN));

        mAllowedTransitions.put(AudioState.PAUSED, Arrays.asList(
                AudioState.PLAYING,
                AudioState.SEEKING,
                AudioState.STOPPED,
                AudioState.SHUTDOWN));
        
        // Can return to WAITING_FOR_PLAYBACK, for example when transitionPlaybackFinished runs
        // again while paused during drain.
        mAllowedTransitions.put(AudioState.PAUSED_WHILE_WAITING_FOR_PLAYBACK, Arrays.asList(
                AudioState.PLAYING,
                AudioState.WAITING_FOR_PLAYBACK,
                AudioState.SEEKING,
                AudioState.STOPPED,
                AudioState.SHUTDOWN));

        mAllowedTransitions.put(AudioState.WAITING_FOR_PLAYBACK, Arrays.asList(
                AudioState.PLAYING,
                AudioState.STOPPED,
                AudioState.SHUTDOWN,
                AudioState.PAUSED_WHILE_WAITING_FOR_PLAYBACK));

        mAllowedTransitions.put(AudioState.SEEKING, Arrays.asList(
                AudioState.PLAYING,
                AudioState.WAITING_FOR_PLAYBACK,
                AudioState.STOPPED,
                AudioState.SHUTDOWN));

        mAllowedTransitions.put(AudioState.STOPPED, Arrays.asList(
                AudioState.PLAYING,
                AudioState.STOPPED,
                AudioState.INITIALIZED,
                AudioState.SHUTDOWN));

        // SHUTDOWN lists only itself, so any move out of it is logged as invalid; only
        // transitionStop skips that case explicitly.
        mAllowedTransitions.put(AudioState.SHUTDOWN, Arrays.asList(
                AudioState.SHUTDOWN));

    }

    public boolean needsFlushOnNewPlay() {
    	// True only for PLAYING or PAUSED; WAITING_FOR_PLAYBACK, PAUSED_WHILE_WAITING_FOR_PLAYBACK
    	// and SEEKING all give false.
    	boolean result = (isPlaying() || isPaused());
        L.v("needsFlushOnNewPlay(): result = %b", result);
        return result;
    }

    public boolean isRenderingPaused() {
        // Any one of the four conditions pauses rendering; isPaused matches PAUSED only, not
        // PAUSED_WHILE_WAITING_FOR_PLAYBACK.
        return !isPlayAllowed() || isPaused() || isStopped() || isSynchronizing();
    }

    public boolean isRemoteBufferSpaceDepleted() {
        return mRemoteBufferSpaceInNanoSeconds <= 0;
    }

    public void producedAudio(long pAudioNs) {
        mRemoteBufferSpaceInNanoSeconds -= pAudioNs;
    }

    public void setRemoteBufferSpace(int pBufferSpaceSeconds) {
        // The long literal makes the product long, so it cannot overflow int: 30 seconds gives
        // 30,000,000,000 ns, beyond the int range.
        mRemoteBufferSpaceInNanoSeconds = pBufferSpaceSeconds * 1000L * 1000 * 1000;
        L.v("setRemoteBufferSpace(%d): Reset to: %d",
                pBufferSpaceSeconds, mRemoteBufferSpaceInNanoSeconds);
    }

    public boolean isInInitializedState() {
        return mAudioState == AudioState.INITIALIZED;
    }

    public boolean isPaused() {
        return mAudioState == AudioState.PAUSED;
    }

    public boolean isStopped() {
        return mAudioState == AudioState.STOPPED;
    }

    public boolean isShutdown() {
        return mAudioState == AudioState.SHUTDOWN;
    }

    public void setPlayAllowed(boolean pPlayAllowed) {
        L.v("setPlayAllowed(%b)", pPlayAllowed);
        mPlayAllowed = pPlayAllowed;
        if (mPlayAllowed) {
            // Each time play is allowed, the budget is reset to 30 seconds, which is
            // 30,000,000,000 ns.
            setRemoteBufferSpace(30);
        }
    }

    public boolean isPlayAllowed() {
        return mPlayAllowed;
    }

    public void startSynchronizing() {
        L.v("startSynchronizing()");
        mSynchronizing = true;
    }

    public void stopSynchronizing() {
        L.v("stopSynchronizing()");
        mSynchronizing = false;
    }

    public boolean isSynchronizing() {
        return mSynchronizing;
    }

    public void startInterruption() {
        L.v("startInterruption()");
        mInterrupted = true;
        // The flag is set before the callback, so the listener already sees isInterrupted() as
        // true; the callback runs even if the machine was already interrupted.
        interruptionListener.onInterruptionStart(); 
    }

    public void stopInterruption() {
        L.v("stopInterruption()");
        mInterrupted = false;
        interruptionListener.onInterruptionEnd(); 
    }

    public boolean isInterrupted() {
        return mInterrupted;
    }

    public boolean isInterruptable() {
        // Interruptable only when not already interrupted, play is allowed, and the state is
        // neither INITIALIZED nor PAUSED.
        return !isInterrupted()&& isPlayAllowed() && !isInInitializedState() && !isPaused();
    }

    /**
     * Transitions from any state to {@link AudioState#INITIALIZED}. Play is not allowed after this transition.
     */
    public synchronized void transitionInitialized() {
        L.v("transitionInitialized()");
        // All three flags are cleared after the state change, so play must be allowed again
        // through setPlayAllowed, which also resets the buffer budget.
        updateState(AudioState.INITIALIZED);
        mSynchronizing = false;
        mPlayAllowed = false;
        mInterrupted = false;
    }

    public synchronized void transitionPlay() {
        L.v("transitionPlay()");
        updateState(AudioState.PLAYING);
    }

    public synchronized void transitionPause() {
        L.v("transitionPause()");
        // A pause during drain gets its own state, so the machine keeps the pause once the
        // enqueued samples have played out.
        if ( mAudioState == AudioState.WAITING_FOR_PLAYBACK){
        	updateState(AudioState.PAUSED_WHILE_WAITING_FOR_PLAYBACK);
        }else{
        	updateState(AudioState.PAUSED);
        }
    }

    public synchronized void transitionResume() {
    	L.v("transitionResume()");
    	updateState(AudioState.PLAYING);
    }

    public synchronized void transitionPlaybackFinished() {
    	L.v("transitionPlaybackFinished()");
    	// A late end-of-stream call does not overwrite STOPPED or SHUTDOWN.
    	if ( !(isStopped() || isShutdown())){
    		updateState( AudioState.WAITING_FOR_PLAYBACK);
    	}
    }
    /**
     * Transitions from any state besides {@link AudioState#SHUTDOWN} to {@link AudioState#STOPPED}.
     */
    public synchronized void transitionStop() {
        L.v("transitionStop()");
        if (isShutdown()) {
            L.i("Ignoring transition stop while already shutdown");
        } else {
            updateState(AudioState.STOPPED);
        }
    }

    /**
     * Transitions from any state to {@link AudioState#SHUTDOWN}.
     */
    public synchronized void transitionShutdown() {
        L.v("transitionShutdown()");
        updateState(AudioState.SHUTDOWN);
    }

    private boolean isPlaying() {
        return mAudioState == AudioState.PLAYING;
    }

    private synchronized void updateState(AudioState pAudioState) {
        // A switch to the same state is ignored before the table check, so it is never logged as
        // invalid.
        if (pAudioState == mAudioState) {
        	L.d("Switch from " + pAudioState +" to itself. Ignoring.");
            return; 
        }
        
    	L.i("*** State change from " + mAudioState + " to " + pAudioState);
        // The transition is only logged as invalid; the state below is still assigned.
        if (!mAllowedTransitions.get(mAudioState).contains(pAudioState)) {
        	L.e("\u26A0 Invalid transition from %s to %s", mAudioState, pAudioState);
        }
        mAudioState = pAudioState;
    }

    @Override
    public String toString() {
        // Locale.US keeps the number formatting the same whatever the device locale is.
        return String.format(Locale.US,
                "AudioStateMachine[state=%s, isPlayAllowed:%b, isSynchronizing:%b, isInterrupted:%b, remoteBufferSpace:%d]",
                mAudioState, mPlayAllowed, mSynchronizing, mInterrupted, mRemoteBufferSpaceInNanoSeconds);
    }
    
    /**
     * Intended to be used by classes interested in interruption state changes.
     * 
     * The methods get called every time an interruption is started or stopped.
     */
    public interface InterruptionListener {
    	void onInterruptionStart();
    	void onInterruptionEnd();
    }
}
