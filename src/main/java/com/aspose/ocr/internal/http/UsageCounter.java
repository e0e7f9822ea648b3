package com.aspose.ocr.internal.http;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/// Counts the number of times an operation is invoked.
public class UsageCounter {
    /**
     * Shared process-wide counter.
     */
    protected static UsageCounter instance = new UsageCounter();
    public static UsageCounter getInstance() { return instance; }
    /// Constructs and initializes a UsageCounter instance
    UsageCounter()
    {
    }

    /// The pending amount of uploaded document
    private double pendingAmount = 0;

    // The pending number of operations
    private long pendingCount = 0;

    // Locks guarding the pending count and the pending amount
    private Lock countLock = new ReentrantLock();
    private Lock amountLock = new ReentrantLock();

    /// Last time when call home
    private long lastReportTime = 0;

    private Lock timeLock = new ReentrantLock();

    private long getLastReportTime()
    {
        timeLock.lock();
        try
        {
            return lastReportTime;
        }
        finally
        {
            timeLock.unlock();
        }
    }

    private void setLastReportTime(long lastReportTime)
    {
        timeLock.lock();
        try {
            this.lastReportTime = lastReportTime;
        }
        finally
        {
            timeLock.unlock();
        }
    }

    /// Call home threshold in amount.
    private final double amountThreshold = 100;

    /// Call home threshold in count
    private final long countThreshold = 30;

     // Minimum call home interval, 5 seconds
    private final long minInterval = 5000;

   // Maximum call home interval,12 hours.
    private final long maxInterval = 12 * 60 * 60 * 1000;

    // Report state shared with other classes of this package
    long reportTimestamp = -1;
    /**
     * These fields are package-visible for use elsewhere in the package and are not guarded by
     * this class's locks.
     */
    int reportRetries = 0;
    Lock reportLock = new ReentrantLock();
    long checkTimestamp = -1;
    Lock checkLock = new ReentrantLock();

    /// Add some amount to the counter.
    public void addAmount(double amount) { addAmount(amount, true); }
    /**
     * Only the counter update holds the lock; the report decision reads the time separately, so
     * two threads may each start a report.
     */
    void addAmount(double amount, boolean autoReport)
    {
        // Skip accounting when metering is inactive
        if (MeteringClient.getMode() == 0)
            return;
        double currentAmount = 0;
        amountLock.lock();
        try
        {
            pendingAmount = pendingAmount + amount;
            currentAmount = pendingAmount;
        }
        finally
        {
            amountLock.unlock();
        }
        if(autoReport)
        {
            boolean reportCondition = false;
            // The first call sees a huge delta because lastReportTime starts at 0, so it always
            // reports.
            long deltaTime = System.currentTimeMillis() - getLastReportTime();
            // Reports at least every 12 hours, or after 5 seconds once more than 100 has built up.
            if(deltaTime > maxInterval)
            {
                reportCondition = true;
            }
            else if(deltaTime > minInterval && currentAmount > amountThreshold)
            {
                reportCondition = true;
            }
            if(reportCondition)
            {
                // The report runs asynchronously, and the time is recorded after start, so the
                // caller never waits.
                Thread t = new ReportThread();
                t.start();
                setLastReportTime(System.currentTimeMillis());
            }
        }
    }

    /// Add some counts to the counter.
    public void addCount(long count) { addCount(count, true); }
    /**
     * Same rules as addAmount, with a threshold of more than 30 operations.
     */
    void addCount(long count, boolean autoReport)
    {
        // Skip accounting when metering is inactive
        if(MeteringClient.getMode() == 0)
            return;
        long currentCount = 0;
        countLock.lock();
        try
        {
            pendingCount = pendingCount + count;
            currentCount = pendingCount;
        }
        finally
        {
            countLock.unlock();
        }

        if(autoReport)
        {
            boolean reportCondition = false;
            long deltaTime = System.currentTimeMillis() - getLastReportTime();
            if(deltaTime > maxInterval)
            {
                reportCondition = true;
            }
            else if(deltaTime > minInterval && currentCount > countThreshold)
            {
                reportCondition = true;
            }
            if(reportCondition)
            {
                Thread t = new ReportThread();
                t.start();
                setLastReportTime(System.currentTimeMillis());
            }
        }
    }

    /// Take all amount and clear the pending amount.
    double takeAmount()
    {
        // Reading and resetting under one lock means no amount is lost or counted twice between
        // reports.
        double amountSnapshot = 0;
        amountLock.lock();
        try
        {
            amountSnapshot = pendingAmount;
            pendingAmount = 0;
        }
        finally
        {
            amountLock.unlock();
        }
        return amountSnapshot;
    }

    /// Take all counts and clear the pending count.
    long takeCount()
    {
        // Reading and resetting under one lock means no count is lost or counted twice between
        // reports.
        long countSnapshot = 0;
        countLock.lock();
        try
        {
            countSnapshot = pendingCount;
            pendingCount = 0;
        }
        finally
        {
            countLock.unlock();
        }
        return countSnapshot;
    }

    private class ReportThread extends Thread
    {
        @Override
        public void run()
        {
            // A null client skips the report without error.
            MeteringClient service = MeteringClient.getInstance();
            if(service != null)
                service.sendUsage();
        }
    }


}
