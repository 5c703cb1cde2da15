/* Stand-in for the maker's framework class com.lantalio.libtask.AbsConductor: a cancellable task that runs on an executor and stays registered with ChiefGuard until it has finished. */
package com.lantalio.libtask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public abstract class AbsConductor {
    private final Object owner;
    private volatile boolean cancelled;
    private Future<?> future;

    /** owner is the callback the task was started with; ChiefGuard finds tasks by it. */
    protected AbsConductor(Object owner) {
        this.owner = owner;
    }

    /** Registers the task with ChiefGuard and runs execute() on executor. */
    public synchronized void start(ExecutorService executor) {
        ChiefGuard.getInstance().add(this);
        future = executor.submit(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    execute();
                }
            }
        });
    }

    /** The work, on a worker thread. It must call finish() once its last callback is out. */
    protected abstract void execute();

    /** Marks the task finished: ChiefGuard forgets it. */
    protected void finish() {
        ChiefGuard.getInstance().remove(this);
    }

    /** Cancels the task; no callback follows. */
    public void cancel() {
        cancel(true);
    }

    synchronized void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        if (future != null) {
            future.cancel(mayInterruptIfRunning);
        }
        ChiefGuard.getInstance().remove(this);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public Object getOwner() {
        return owner;
    }
}
