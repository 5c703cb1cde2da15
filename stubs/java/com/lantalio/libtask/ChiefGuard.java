/* Stand-in for the maker's framework class com.lantalio.libtask.ChiefGuard: the registry of unfinished tasks, so they can be cancelled by the callback they were started with. */
package com.lantalio.libtask;

import com.lantalio.patch.task.PatchTaskCallback;

import java.util.ArrayList;
import java.util.List;

public class ChiefGuard {
    private static final ChiefGuard INSTANCE = new ChiefGuard();

    private final List<AbsConductor> tasks = new ArrayList<>();

    private ChiefGuard() {
    }

    public static ChiefGuard getInstance() {
        return INSTANCE;
    }

    synchronized void add(AbsConductor task) {
        tasks.add(task);
    }

    synchronized void remove(AbsConductor task) {
        tasks.remove(task);
    }

    /** The unfinished tasks started with owner, oldest first. */
    public synchronized List<AbsConductor> getTasks(Object owner) {
        List<AbsConductor> found = new ArrayList<>();
        for (AbsConductor task : tasks) {
            if (task.getOwner() == owner) {
                found.add(task);
            }
        }
        return found;
    }

    /**
     * Cancels every unfinished task started with callback; none of them calls back afterwards.
     * mayInterruptIfRunning also interrupts a task's worker thread when it is already running.
     */
    public void cancelTaskByCallback(PatchTaskCallback callback, boolean mayInterruptIfRunning) {
        for (AbsConductor task : getTasks(callback)) {
            task.cancel(mayInterruptIfRunning);
        }
    }
}
