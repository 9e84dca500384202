package app.connection2;

import android.os.SystemClock;

import com.google.protobuf.InvalidProtocolBufferException;

import com.norvivex.flex.FlexConfig;

import app.log.CrashLog;

import java.io.IOException;

/**
 * Calls step repeatedly on its own thread until stopped. When the loop ends, for any reason,
 * running is cleared and waiters on lock are notified.
 */
public abstract class ReconnectLoop {

    public final Object lock;
    public long lastActivity;
    public final Thread thread;
    public RuntimeException lastError;
    public boolean running;

    public Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                while (isRunning()) {
                    lastActivity = SystemClock.elapsedRealtime();
                    try {
                        step();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        CrashLog.info("ReconnectLoop", "StateReconnecting exception ->" + e.getMessage());
                    }
                }
            } catch (IOException e) {
                // Errors after a stop are expected, so they are logged only while still running.
                if (isRunning()) {
                    CrashLog.debugSentry("TCPAPPCORE", "io error-> " + e);
                }
            } catch (RuntimeException e) {
                if (isRunning()) {
                    // Kept for the owner to inspect; the loop still ends.
                    lastError = e;
                }
            } finally {
                running = false;
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        }
    };

    public ReconnectLoop(Object lock, String name){
        lastActivity = SystemClock.elapsedRealtime();
        this.lock = lock;
        running = true;
        // The thread is created but not started. start must be called after subclass fields are
        // set, or step could see them uninitialised.
        thread = new Thread(loopRunnable, name);
    }

    public void stop(){
        running = false;
        // The interrupt wakes a step blocked in an interruptible wait, so join can return.
        thread.interrupt();
        try {
            // Calling stop from the loop thread itself would make it join on itself and never
            // return.
            thread.join();
        } catch (InterruptedException e) {
            CrashLog.errorWithThrowable("APPCORE", FlexConfig.INSTANCE.formatLogMessage(this, "Socket thread join interrupted"), e);
        }
    }

    public boolean isRunning(){
        return running && thread.isAlive() && !thread.isInterrupted();
    }

    public abstract void step() throws IOException;

    public final void start(){
        this.thread.start();
    }
}
