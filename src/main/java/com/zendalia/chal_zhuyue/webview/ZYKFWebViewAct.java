package com.zendalia.chal_zhuyue.webview;

/**
 * The customer-service page, shown as ZYWebViewAct shows any page.
 */
public class ZYKFWebViewAct extends ZYWebViewAct {
}
