/*
 * One cached thread pool shared by the background tasks in these managers.
 */
package com.evvemex.teller.manager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorHolder {

    public final static Executor executor = Executors.newCachedThreadPool();
}
