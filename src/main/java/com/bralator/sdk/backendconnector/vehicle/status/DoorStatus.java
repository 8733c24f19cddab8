package com.bralator.sdk.backendconnector.vehicle.status;

/**
 * The <class>DoorStatus</class> represents a vehicle Body part with locking mechanism. (Engine Hood, Trunk Lid, etc.
 *
 */
public class DoorStatus
{

    /**
     * All three states start as NOT_SUPPORTED. A new DoorStatus therefore reports isSupported()
     * false and is neither closed, open nor locked.
     */
    private BodyPartStatus.LockState mLock = BodyPartStatus.LockState.NOT_SUPPORTED;
    private BodyPartStatus.SafeState mSafe = BodyPartStatus.SafeState.NOT_SUPPORTED;
    private BodyPartStatus.OpenState mOpen = BodyPartStatus.OpenState.NOT_SUPPORTED;

    /**
     * Get open status of the door
     */
    public BodyPartStatus.OpenState getOpen()
    {
        return mOpen;
    }

    /**
     * Get lock status of the door
     */
    public BodyPartStatus.LockState getLock()
    {
        return mLock;
    }

    /**
     * Get safe status of the door
     */
    public BodyPartStatus.SafeState getSafe()
    {
        return mSafe;
    }

    /**
     * Sets the lock status
     * 
     * @param lock Lock state
     */
    public void setLock(BodyPartStatus.LockState lock)
    {
        mLock = lock;
    }

    /**
     * Sets the safe status
     * 
     * @param safe Safe state
     */
    public void setSafe(BodyPartStatus.SafeState safe)
    {
        mSafe = safe;
    }

    /**
     * Sets the open status
     * 
     * @param open Open state
     */
    public void setOpen(BodyPartStatus.OpenState open)
    {
        mOpen = open;
    }

    @Override
    public String toString()
    {
        return "{ lock state = " + mLock + ", safe state = " + mSafe + ", open state = " + mOpen + " }";
    }

    //
    // Convenience methods
    //

    /**
     * Convenience method to check if DoorStatus is closed.
     * 
     * @return true, if is closed
     */
    public boolean isClosed()
    {
        // INVALID and NOT_SUPPORTED make both isClosed() and isOpen() false, so !isClosed() does
        // not mean the door is open.
        return mOpen == BodyPartStatus.OpenState.CLOSED;
    }

    /**
     * Convenience method to check if DoorStatus is open.
     * 
     * @return true, if is open
     */
    public boolean isOpen()
    {
        return mOpen == BodyPartStatus.OpenState.OPEN;
    }

    /**
     * Convenience method to check is DoorStatus is locked.
     * 
     * @return true, if is locked
     */
    public boolean isLocked()
    {
        return mLock == BodyPartStatus.LockState.LOCKED;
    }

    /**
     * Convenience method to verify the DoorStatus supplied functionality.
     * 
     * @return true, if lock, safe and open states are all supported
     */
    public boolean isSupported()
    {
        // A single NOT_SUPPORTED state is enough to make this false. INVALID counts as supported.
        return mLock != BodyPartStatus.LockState.NOT_SUPPORTED && mOpen != BodyPartStatus.OpenState.NOT_SUPPORTED
                && mSafe != BodyPartStatus.SafeState.NOT_SUPPORTED;
    }

}
