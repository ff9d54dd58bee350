/*
 * Lazily created singleton that hands queued ServerTasks to one background thread. interQueue
 * appends to the shared Queue.serverTasks list and returns the worker for chaining. Each exec call
 * removes the first queued task, if any, and runs it on a single-thread executor, so tasks run one
 * at a time in queue order.
 */
package com.meltavio.sdk.library.server;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServerWorker {

    /**
     * volatile lets the double-checked locking below publish a fully built instance to other
     * threads.
     */
    private static volatile ServerWorker instance = null;
    private static String TAG = "ServerWorker";
    private ExecutorService executorService;

    private ServerWorker() {
        super();
    }

    public static ServerWorker getInstance() {
        if (instance == null) {
            synchronized (ServerWorker.class) {
                if (instance == null) {
                    instance = new ServerWorker();
                }
            }
        }
        return instance;
    }

    public ServerWorker interQueue(ServerTask requestTask) {
        Queue.serverTasks.add(requestTask);
        // This is the same object as this, since the private constructor is only called from
        // getInstance.
        return instance;
    }

    public void exec() {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        if (!Queue.serverTasks.isEmpty()) {
            // Only one task starts per call: two queued tasks need two exec calls.
            executorService.execute(Queue.serverTasks.remove(0));
        }
    }

}
