/*
 * Runs each data call on a pool thread and posts the outcome to one shared Otto bus on the main
 * thread. The outcome is the handler's result, or the handler's error event when the call throws
 * DataCallException. The requestor is a lazily created singleton, so every caller shares the same
 * bus and pool. Calls run concurrently, so events arrive in completion order, not in the order the
 * requests were enqueued.
 */
package com.melnofen.android.mosaic_shared.request;

import android.os.Handler;
import android.os.Looper;

import com.melnofen.android.core.c.DataCallException;
import com.melnofen.android.core.f.Logger;
import com.melnofen.android.core.g.RequestCallSpec;
import com.squareup.otto.Bus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs data calls off the main thread and posts each response, or its handler's error event, to
 * the bus on the main thread.
 */
public class MosaicDataRequestor
{
    private static MosaicDataRequestor _instance;

    private final Bus _bus = new Bus();
    /**
     * A cached pool starts a thread whenever none is idle, so concurrent requests are not queued
     * behind one another. The threads are daemon threads so they do not keep the process alive.
     */
    private final ExecutorService _executor = Executors.newCachedThreadPool(new ThreadFactory()
    {
        @Override
        public Thread newThread(Runnable runnable)
        {
            Thread thread = new Thread(runnable, "MosaicDataRequestor");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Synchronized so that two threads calling at the same time cannot create two instances with
     * separate buses.
     */
    public static synchronized MosaicDataRequestor getInstance()
    {
        if (_instance == null)
        {
            _instance = new MosaicDataRequestor();
        }
        return _instance;
    }

    public Bus getBus()
    {
        return _bus;
    }

    public void enqueueRequest(final RequestCallSpec request)
    {
        Logger.debug("Enqueueing " + request);
        _executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                Object event;
                try
                {
                    // Only DataCallException becomes an event. Any other exception thrown here
                    // ends the task, and nothing is posted for that request.
                    event = MosaicDataCallUtil.sendDataGETRequest(request.getContext(), request.getRequest(), request.getUrl(), request.getSource(), request.getExpireHrs());
                }
                catch (DataCallException e)
                {
                    Logger.error("Request failed: " + request + ": " + e);
                    // The error event receives the whole RequestCallSpec as its request, not the
                    // inner DataRequest.
                    event = request.getRequest().getHandler().getErrorEvent(request, e);
                }
                // Copied into a final local so that the main-thread Runnable can capture it.
                final Object result = event;
                // Otto's default Bus only accepts posts from the main thread, so the post is
                // handed to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        _bus.post(result);
                    }
                });
            }
        });
    }
}
