/*
 * Runs WebOperations one at a time on a single background worker thread and reports each outcome
 * on the main thread. sendOperation queues an operation; the worker takes it, gives it the
 * context, records it as executing, runs execute with the shared client, and posts a success or
 * failure message to a main-looper Handler that calls completed or handleError. The context is
 * held weakly, and once it is gone the worker clears the queue and ends. destroy and close set the
 * stopped flag and interrupt the worker, while the cancel methods mark operations so their
 * callbacks are skipped.
 */
package com.gallavan.app.Network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;

public class WebOperationScheduler implements Runnable {

    /**
     * Milliseconds, used for the shared client and for each client that executeOperation creates.
     */
    private static final int DEFAULT_TIME_OUT = 15000;

    private static final int EXCUTED_SUCCESS = 1;
    private static final int EXCUTED_FAILED = 2;

    private HttpClient client;
    private BlockingQueue<WebOperation> operations;
    private Handler eventHandler;
    private Thread workerThread;
    /**
     * Volatile because destroy and close set it from other threads, and the worker reads it after
     * being interrupted.
     */
    private volatile boolean stopped;
    /**
     * Written under the scheduler's lock through setExecutingOperation; the notify methods read it
     * to tell which operation a message belongs to.
     */
    private WebOperation executingOperation;
    /**
     * Held weakly so the scheduler does not keep the context alive; once the reference is cleared
     * the worker stops.
     */
    private WeakReference<Context> context;

    public WebOperationScheduler(Context context) {
        this(context, DEFAULT_TIME_OUT);
    }

    public WebOperationScheduler(Context context, int timeout) {
        super();

        this.operations = new LinkedBlockingQueue<>();
        this.context = new WeakReference<>(context);

        this.client = NetworkUtility.createHttpClient(true, false);
        NetworkUtility.setTimeout(this.client, timeout);

        // Bound to the context's main looper, so handleEvent, and with it completed and
        // handleError, run on the main thread.
        this.eventHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleEvent(msg);
                super.handleMessage(msg);
            }
        };

        // The worker starts inside the constructor, so operations can be sent as soon as the
        // scheduler exists.
        this.workerThread = new Thread(this);
        this.workerThread.start();
    }

    public void destroy() {
        this.stopped = true;
        this.interruptWorker();
    }

    public void run() {
        Process
                .setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // The worker stops once destroy or close interrupts it or the context is gone
        while (true) {

            try {
                WebOperation operation;

                // Blocks until work arrives. An interrupt from destroy or close while waiting here
                // ends the loop and the thread.
                operation = this.operations.take();

                Context currentContext = getContext();
                operation.setContext(currentContext);
                this.setExecutingOperation(operation);

                // The context is checked for each operation; if it is gone, the operation just
                // taken is dropped without any callback.
                if (currentContext != null) {
                    WebOperation.WebOperationRequestResult data = operation
                            .execute(this.client);
                    // An operation canceled while execute was running posts nothing, and its
                    // result is thrown away.
                    if (!operation.wasCanceled()) {
                        this.notifySuccess(data, 0);
                    }
                } else {
                    this.clear();
                    break;
                }
            } catch (InterruptedException e) {
                // An interrupt while not stopped, as from cancelCurrentOperation, is ignored and
                // the loop goes back to waiting in take.
                if (this.stopped) {
                    break;
                }
            } catch (Exception e) {
                // Any other failure, HTTP errors included, is posted for the executing operation;
                // for a canceled one, handleError still prints the trace but the callback is
                // skipped.
                e.printStackTrace();
                this.notifyFailed(e);
            } finally {
                // Cleared only after the notify call, because notifySuccess and notifyFailed read
                // the executing operation to build their message.
                this.setExecutingOperation(null);
            }
        }

        this.workerThread = null;
    }

    /**
     * Runs an operation synchronously on the caller's thread with a fresh client, with no queue,
     * no callbacks and no switch to the main thread. The operation's context is not set here, so
     * setContext must be called first.
     */
    public static WebOperation.WebOperationRequestResult executeOperation(
            Context context, WebOperation operation)
            throws ClientProtocolException, IOException,
            WebOperation.WebOperationHttpException,
            WebOperation.WebOperationReloginException, WebOperation.WebOperationCanceledException {
        HttpClient client = NetworkUtility.createHttpClient(true, false);
        NetworkUtility.setTimeout(client, DEFAULT_TIME_OUT);

        return WebOperationScheduler
                .executeOperation(context, operation, client);
    }

    public static WebOperation.WebOperationRequestResult executeOperation(
            Context context, WebOperation operation, HttpClient client)
            throws ClientProtocolException, IOException,
            WebOperation.WebOperationHttpException,
            WebOperation.WebOperationReloginException, WebOperation.WebOperationCanceledException {
        return operation.execute(client);
    }

    /**
     * add never blocks on this unbounded queue, and the same operation can be queued more than
     * once.
     */
    public void sendOperation(WebOperation operation) {
        this.operations.add(operation);
    }

    public void cancelCurrentOperation() {
        // Marking under the lock makes it hit whichever operation is executing at that moment, not
        // one already cleared.
        synchronized (this) {
            if (this.executingOperation != null) {
                this.executingOperation.markAsCanceled();
            }
        }

        // Interrupting wakes the worker if it is waiting in take; it keeps running.
        this.interruptWorker();

    }

    /**
     * A queued operation is removed and marked canceled; if it is the one running, the current
     * operation is canceled and the worker interrupted. An operation found in neither place is
     * left untouched.
     */
    public void cancelOperation(WebOperation operation) {
        if (this.operations.remove(operation)) {
            operation.markAsCanceled();
        }

        if (this.executingOperation == operation) {
            this.cancelCurrentOperation();
        }
    }

    public boolean hasOperationExecuting() {
        return this.executingOperation != null;
    }

    public WebOperation getExecutingOperation() {
        return this.executingOperation;
    }

    /**
     * Unlike destroy, this also drops every queued operation before stopping the worker.
     */
    public void close() {
        this.operations.clear();
        this.stopped = true;
        this.interruptWorker();
    }

    private void setExecutingOperation(WebOperation operation) {
        synchronized (this) {
            this.executingOperation = operation;
        }
    }

    private void interruptWorker() {
        // The field is read once into a local, so the worker setting it to null as it ends cannot
        // cause a null dereference here.
        Thread worker = this.workerThread;
        if (worker != null) {
            worker.interrupt();
        }
    }

    private synchronized Context getContext() {
        return this.context.get();
    }

    private void clear() {
        this.operations.clear();
        this.setExecutingOperation(null);
    }

    private static class ExcutedSuccessMessage {
        public WebOperation operation;
        public Object result;

        public ExcutedSuccessMessage(WebOperation operation,
                                     Object result, long responseTime) {
            this.operation = operation;
            this.result = result;
        }
    }

    private static class ExcutedFailedMessage {
        public WebOperation operation;
        public Exception exception;

        public ExcutedFailedMessage(WebOperation operation,
                                    Exception exception) {
            this.operation = operation;
            this.exception = exception;
        }
    }

    /**
     * Posts only while an operation is recorded as executing, and the message carries that
     * operation so the main thread reports to the right one.
     */
    private void notifySuccess(Object result, long responseTime) {
        if (this.hasOperationExecuting()) {
            Message message = new Message();
            message.what = EXCUTED_SUCCESS;
            message.obj = new ExcutedSuccessMessage(
                    this.getExecutingOperation(), result, responseTime);
            this.eventHandler.sendMessage(message);
        }
    }

    private void notifyFailed(Exception e) {
        if (this.hasOperationExecuting()) {
            Message message = new Message();
            message.what = EXCUTED_FAILED;
            message.obj = new ExcutedFailedMessage(this.getExecutingOperation(), e);
            this.eventHandler.sendMessage(message);
        }
    }

    private void handleEvent(Message message) {
        // If the context has been collected by the time the message is handled, the outcome is
        // dropped silently.
        Context context = this.getContext();

        if (context != null) {
            switch (message.what) {
                case EXCUTED_SUCCESS: {
                    ExcutedSuccessMessage obj = (ExcutedSuccessMessage) message.obj;
                    obj.operation.completed((WebOperation.WebOperationRequestResult) obj.result);
                }
                break;
                case EXCUTED_FAILED: {
                    ExcutedFailedMessage obj = (ExcutedFailedMessage) message.obj;
                    obj.operation.handleError(context, obj.exception);
                }
                break;
            }
        }
    }
}
