/*
 * Keeps one shared GDTHelper whose SDK init, registration, login and payment report methods all
 * have empty bodies. handlerAdsReducer takes a fetched rebate-config response, stores it raw
 * through ZYSPUtils and parses it with Gson into AdsReducer. It then rewrites payParams' money
 * when an entry's target cost matches, and hands the result to upload. Every failure path still
 * calls upload, with the amount unchanged.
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
 * 广点通助手，回传接口均为空实现
 */
public class GDTHelper {

    private static GDTHelper gdtHelper;

    /**
     * Returns the existing instance when one is set; otherwise builds a new one while holding the
     * class lock.
     */
    public static GDTHelper getInstance() {
        if (gdtHelper != null) {
            return gdtHelper;
        }
        synchronized (GDTHelper.class) {
            gdtHelper = new GDTHelper();
            return gdtHelper;
        }
    }

    public void initGDT(Context context, String userActionSetId, String appSecretKey) {
    }

    public void checkAndRequestPermission(final Activity requiredActivity) {
    }

    public void setUserUniqueID(String userUniqueID) {
    }

    public void logAction() {
    }

    public void gdtRegister() {
    }

    public void gdtLogin() {
    }

    public void gdtUploadPay(int payType, PayParams payParams) {
    }

    public void upload(int payType, PayParams payParams) {
    }

    /**
     * 广点通广告返点功能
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
            // Matching is exact string equality, so "600" and "600.00" never match; the break
            // applies only the first matching entry.
            for (AdsReducer.DataBean.JsonBean bean : jsonBeans) {
                if (bean.getTarget_cost() != null && bean.getTarget_cost().equals(payParams.getMoney())) {
                    //满足条件，更新金额
                    int oldPrice = Integer.parseInt(payParams.getMoney()) / 100;
                    // Money is parsed as an integer and divided by 100 with truncation, then
                    // multiplied by the discount. For example, money "600" gives 6, and the new
                    // money is six times the discount, as text.
                    payParams.setMoney((oldPrice * bean.getDiscount()) + "");
                    break;
                }
            }
            //回传最终金额
            upload(payType, payParams);
        } catch (Exception e) {
            // A non-numeric money value makes parseInt throw before setMoney runs, so this upload
            // sends the original amount.
            e.printStackTrace();
            upload(payType, payParams);
        }
    }
}
