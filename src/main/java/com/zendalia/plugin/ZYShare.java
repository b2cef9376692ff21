/*
 * Builds an ACTION_SEND text intent from ShareParams and starts it in a chooser from the activity
 * kept by ZhuyueSDK, so the result returns to that activity's onActivityResult.
 */
package com.zendalia.plugin;

import android.content.Intent;

import com.zendalia.listener.ShareCallback;
import com.zendalia.sdk.ZhuyueSDK;
import com.zendalia.service.entity.ShareParams;

/**
 * System share of a text. The result comes back through onActivityResult with request code 10009.
 */
public class ZYShare {

    private static ZYShare zyShare;

    public static ZYShare getInstance() {
        if (zyShare != null) {
            return zyShare;
        }
        synchronized (ZYShare.class) {
            zyShare = new ZYShare();
            return zyShare;
        }
    }

    public void share(int type, ShareParams params, ShareCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, params.getContent());
        // getContext returns the activity given to ZhuyueSDK.init, so init must run before share.
        // 10009 is the request code to match in onActivityResult.
        ZhuyueSDK.getInstance().getContext().startActivityForResult(Intent.createChooser(intent, params.getTitle()), 10009);
    }
}
