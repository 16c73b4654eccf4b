package com.u17173.http;

/**
 * Where EasyHttp delivers ResponseCallback calls.
 */
public enum ResponseCallBackThread {
    /** on the thread that created EasyHttp (the main thread) */
    MAIN_THREAD,
    /** on the pool thread that ran the request */
    WORKER_THREAD
}
