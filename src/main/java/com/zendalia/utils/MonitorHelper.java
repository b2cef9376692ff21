/*
 * Holds one shared MonitorHelper whose init, permission, register, login and payment report
 * methods have empty bodies. handlerAdsReducer caches the raw rebate response via ZYSPUtils and
 * parses it with Gson. If the code is 0 and the entry list is present, it discounts payParams'
 * money for the first entry whose target cost equals that money. It then passes the result to
 * upload; null input, bad data and exceptions upload the amount untouched.
 */
package com.zendalia.utils;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.entity.AdsReducer;
import com.zendalia.sdk.ZhuyueSDK;
import com.zendalia.service.entity.PayParams;

import java.util.List;

/**
 * SDK聚合平台监测助手，回传接口均为空实现
 */
public class MonitorHelper {

    private static MonitorHelper monitorHelper;

    /**
     * Hands back the stored instance if present, else creates one inside a lock on the class.
     */
    public static MonitorHelper getInstance() {
        if (monitorHelper != null) {
            return monitorHelper;
        }
        synchronized (MonitorHelper.class) {
            monitorHelper = new MonitorHelper();
            return monitorHelper;
        }
    }

    public void initMoni(Context context, String appId, String appName) {
    }

    public void checkAndRequestPermission(final Activity requiredActivity) {
    }

    public void moniRegister() {
    }

    public void moniLogin() {
    }

    public void moniUploadPay(int payType, PayParams payParams) {
    }

    public void upload(int payType, PayParams payParams) {
    }

    /**
     * 聚合平台充值返点功能
     */
    private void handlerAdsReducer(String response, int payType, PayParams payParams) {
        try {
            //如果拉取失败则直接上报
            if (response == null) {
                upload(payType, payParams);
                return;
            }
            ZYSPUtils.putString(ZhuyueSDK.getInstance().getContext(), ZYSPUtils.REDUCERCONFIG, response);
            AdsReducer adsReducer = new Gson().fromJson(response, AdsReducer.class);
            //如果拉取失败则直接上报
            if (adsReducer == null || adsReducer.getCode() != 0 || adsReducer.getData() == null || adsReducer.getData().getJson() == null) {
                upload(payType, payParams);
                return;
            }
            //正常数据，查找对应金额
            List<AdsReducer.DataBean.JsonBean> jsonBeans = adsReducer.getData().getJson();
            for (AdsReducer.DataBean.JsonBean bean : jsonBeans) {
                // A null target cost is skipped, and comparison is by exact string, so the money
                // text must match character for character.
                if (bean.getTarget_cost() != null && bean.getTarget_cost().equals(payParams.getMoney())) {
                    //满足条件，更新金额
                    int oldPrice = Integer.parseInt(payParams.getMoney()) / 100;
                    // Integer division by 100 drops any remainder: "650" and "600" both give 6
                    // before multiplying by the discount.
                    payParams.setMoney((oldPrice * bean.getDiscount()) + "");
                    break;
                }
            }
            //回传最终金额
            upload(payType, payParams);
        } catch (Exception e) {
            // Whether the failure came from Gson or parseInt, upload still runs with payParams as
            // they stand.
            e.printStackTrace();
            upload(payType, payParams);
        }
    }
}
