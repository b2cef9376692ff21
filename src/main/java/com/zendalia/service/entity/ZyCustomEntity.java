/*
 * User details for the user centre; ZYGameCenter.userCenter passes the whole object to CustomerSDK
 * without reading it. All fields are null until set.
 */
package com.zendalia.service.entity;

public class ZyCustomEntity {
    private String uid;
    private String nickName;
    private String nickNameNote;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickNameNote() {
        return nickNameNote;
    }

    public void setNickNameNote(String nickNameNote) {
        this.nickNameNote = nickNameNote;
    }
}
