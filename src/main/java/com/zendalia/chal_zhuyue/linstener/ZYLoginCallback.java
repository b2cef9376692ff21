/*
 * Receives the user name, uid and token after a login has been stored.
 */
package com.zendalia.chal_zhuyue.linstener;

public interface ZYLoginCallback {
    void loginListener(String userName, String uid, String authToken);
}
