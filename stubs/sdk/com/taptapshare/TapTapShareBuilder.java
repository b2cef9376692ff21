/*
 * Stand-in for the TapTap share SDK, written for this project from the SDK's calls (not the
 * vendor's code). build() makes an ACTION_SEND intent for the TapTap app (package com.taptap) out
 * of the fields; share() starts it and returns 0, or 1 when no installed app takes it.
 */
package com.taptapshare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class TapTapShareBuilder {
    public static final String TAPTAP_PACKAGE = "com.taptap";

    private final Intent intent = new Intent(Intent.ACTION_SEND).setPackage(TAPTAP_PACKAGE).setType("text/plain");

    public TapTapShareBuilder addTitle(String title) {
        intent.putExtra(Intent.EXTRA_TITLE, title);
        return this;
    }

    public TapTapShareBuilder addContents(String contents) {
        intent.putExtra(Intent.EXTRA_TEXT, contents);
        return this;
    }

    public TapTapShareBuilder addHashtagIds(String hashtagIds) {
        intent.putExtra("hashtag_ids", hashtagIds);
        return this;
    }

    public TapTapShareBuilder addAppId(String appId) {
        intent.putExtra("app_id", appId);
        return this;
    }

    public TapTapShareBuilder addGroupLabelId(String groupLabelId) {
        intent.putExtra("group_label_id", groupLabelId);
        return this;
    }

    public TapTapShareBuilder addFooterImageUrls(ArrayList<Uri> footerImageUrls) {
        intent.putParcelableArrayListExtra("footer_image_urls", footerImageUrls);
        return this;
    }

    public TapTapShareBuilder build() {
        return this;
    }

    public int share(Activity activity) {
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return 1;
        }
        activity.startActivity(intent);
        return 0;
    }
}
