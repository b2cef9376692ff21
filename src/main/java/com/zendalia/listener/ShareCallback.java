/*
 * Reports the result of a share as a code and a message.
 */
package com.zendalia.listener;

public interface ShareCallback {
    void shareBack(int code, String msg);
}
