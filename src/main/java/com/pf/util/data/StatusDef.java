/*
 * Holds integer status codes, grouped by the kind of record they describe: general record state,
 * scheduled tasks, pending operations, requests, locks, workflow approval and plain success or
 * failure.
 */
package com.pf.util.data;

public final class StatusDef
{
    public static final int STATUS_NONE = 99;
    public static final int STATUS_SUBSCRIBEDTIMEOUT = -4;
    public static final int STATUS_UNSUBSCRIBED = -2;
    public static final int STATUS_DELETED = -1;
    public static final int STATUS_INACTIVE = 0;
    public static final int STATUS_ACTIVE = 1;


    
    /**
     * Values repeat across groups, for example 0 is both STATUS_INACTIVE and STATUS_TASK_SCHEDULE,
     * so a stored code only has meaning together with the group of the field it came from.
     */
    public static final int STATUS_TASK_SCHEDULE = 0;
    public static final int STATUS_TASK_RUN = 1;
    public static final int STATUS_TASK_EXCEPTION_CANCEL = -2;
    public static final int STATUS_TASK_OPERATOR_CANCEL = -3;
    public static final int STATUS_TASK_STOP = 2;
    
    public static final int STATUS_SUB_PENDING = 3;
    public static final int STATUS_UNSUB_PENDING = 4;
    public static final int STATUS_REQ_PENDING = 5;
    public static final int STATUS_WAIT_SP_ORDER = 6;
    public static final int STATUS_WAIT_SP_CANCEL = 7;
    
    public static final int STATUS_REQ_FAILURE = -3;
    public static final int STATUS_REQ_RESENDING = 0;
    public static final int STATUS_REQ_SUCCESS = 1;
    
    
    public static final int STATUS_LOCKED = 1; 
    public static final int STATUS_UNLOCKED = 0;
    
    public static final int STATUS_WF_APPROVED = 0;
    public static final int STATUS_WF_REJECTED = 1;
    public static final int STATUS_WF_APPROVING = 2;

    
    /**
     * These run opposite to the request group, where success is 1 and 0 means resending.
     */
    public static final int STATUS_SUCCESS = 0;    
    public static final int STATUS_FAILURE = 1;
}
