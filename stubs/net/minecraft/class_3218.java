// Stand-in for the game's server world, with the server's task queue run on a thread of its own.
package net.minecraft;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class class_3218 extends class_1937 {
    private final Executor server = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Server thread");
        thread.setDaemon(true);
        return thread;
    });

    public class_3218() {
        super(false);
    }

    public Executor method_8503() {
        return server;
    }
}
