package com.belderix.iydtools.app;

/**
 * Work handed to the bus to run off the poster's thread (IydBaseApplication runs it on a worker).
 */
public class TaskEvent extends BaseEvent {

    public final Runnable task;

    public TaskEvent(Runnable task) {
        this.task = task;
    }
}
