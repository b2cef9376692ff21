/*
 * Two outcomes of a request; each jsonPost call invokes exactly one of them, once.
 */
package com.zendalia.chal_zhuyue.linstener;

/**
 * Result of ZYHttpKit.jsonPost, delivered on the main thread.
 */
public interface ZYHttpCallback {
    void successFul(String response);

    void failFul(int errorCode, String errorMessage);
}
