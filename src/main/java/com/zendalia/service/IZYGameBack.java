/*
 * Four callbacks the game supplies to init, for login, closing login, logout and quit results.
 */
package com.zendalia.service;

/**
 * Implemented by the game: ChannelService reports its results here.
 */
public interface IZYGameBack {
    void loginCallBack(int code, String uid, String token);

    void closeLogin();

    void loginOutCallBack(String result);

    void quitCallBack(String result);
}
