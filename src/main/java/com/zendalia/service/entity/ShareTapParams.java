/*
 * Plain bean for a richer share, with string fields plus a list of photo URI strings. Each getter
 * returns what its setter last stored, or null before any set.
 */
package com.zendalia.service.entity;

import java.util.List;

public class ShareTapParams {
    private String title;
    private String description;
    private String hashTagId;
    private String appId;
    private String groupLabel;
    /**
     * Kept by reference, so later changes to the caller's list show through getPhotoUri.
     */
    private List<String> photoUri;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHashTagId() {
        return hashTagId;
    }

    public void setHashTagId(String hashTagId) {
        this.hashTagId = hashTagId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getGroupLabel() {
        return groupLabel;
    }

    public void setGroupLabel(String groupLabel) {
        this.groupLabel = groupLabel;
    }

    public List<String> getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(List<String> photoUri) {
        this.photoUri = photoUri;
    }
}
