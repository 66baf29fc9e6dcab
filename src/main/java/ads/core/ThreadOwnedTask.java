/*
 * Wraps a CancellableTask in a Runnable that does nothing when run. It can record an owner thread
 * and describes itself through the task's toString.
 */
package ads.core;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class ThreadOwnedTask extends AbstractOwnableSynchronizer implements Runnable {
    public final CancellableTask<?> future;

    public ThreadOwnedTask(CancellableTask pendingFuture) {
      future = pendingFuture;
    }

    /**
     * Exposes the protected setExclusiveOwnerThread. Passing null clears the owner.
     */
    public static void setOwnerThread(ThreadOwnedTask task, Thread thread) {
      task.setExclusiveOwnerThread(thread);
    }

    @Override
    public final void run() {
      // Intentionally empty.
    }


    /** Human-readable description of this object. */
    @Override
    public final String toString() {
      return future.toString();
    }
  }
