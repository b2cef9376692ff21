/*
 * Holds a singleton that exposes payment and account reporting hooks, plus a private helper that
 * applies a discount rule from JSON to a payment before handing it to upload. handlerAdsReducer
 * saves the raw rule JSON in preferences and parses it with Gson into AdsReducer. Every path
 * through it, including the exception path, calls upload exactly once, and the amount is changed
 * only when a rule matches.
 */
package com.zendalia.utils;

import android.app.Activity;

import com.google.gson.Gson;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.entity.AdsReducer;
import com.zendalia.sdk.ZhuyueSDK;
import com.zendalia.service.entity.PayParams;

import java.util.List;

public class ByteDanceInstance {

    private static ByteDanceInstance byteDanceInstance;

    /**
     * A cached instance is returned directly, and otherwise a new one is created and stored inside
     * a lock on the class.
     */
    public static ByteDanceInstance getInstance() {
        if (byteDanceInstance != null) {
            return byteDanceInstance;
        }
        synchronized (ByteDanceInstance.class) {
            byteDanceInstance = new ByteDanceInstance();
            return byteDanceInstance;
        }
    }


    public void initApplog(Activity activity){

    }


    public void setUserUniqueID(String userUniqueID) {
    }

    public void ByteDanceRegister() {

    }

    public void ByteDanceLogin() {

    }

    public void uploadPay(int payType, PayParams payParams) {

    }

    public void upload(int payType, PayParams payParams) {
    }

    private void handlerAdsReducer(String reducerJson, int payType, PayParams payParams) {
        try {
            if (reducerJson == null) {
                upload(payType, payParams);
                return;
            }

            // The raw JSON is saved under REDUCERCONFIG before parsing, so it is stored even when
            // parsing fails or the code is not 0.
            ZYSPUtils.putString(ZhuyueSDK.getInstance().getContext(), ZYSPUtils.REDUCERCONFIG, reducerJson);
            Gson gson = new Gson();
            AdsReducer adsReducer = gson.fromJson(reducerJson, AdsReducer.class);
            if (adsReducer != null && adsReducer.getCode() == 0) {
                AdsReducer.DataBean dataBean = adsReducer.getData();
                if (dataBean != null) {
                    List<AdsReducer.DataBean.JsonBean> jsonBeanList = dataBean.getJson();
                    if (jsonBeanList != null) {
                        // A rule matches when its target_cost text equals the money text exactly,
                        // and only the first match is applied because of the break. The discount
                        // is a percentage: money 600 with discount 80 gives 600 * 80 / 100 = 480,
                        // stored back as "480". Integer division truncates, so 99 with discount 50
                        // gives 49.
                        for (AdsReducer.DataBean.JsonBean jsonBean : jsonBeanList) {
                            if (jsonBean.getTarget_cost() != null
                                    && jsonBean.getTarget_cost().equals(payParams.getMoney())) {
                                int discountPara = jsonBean.getDiscount();
                                int orderPara = Integer.parseInt(payParams.getMoney());
                                int discountVale = orderPara * discountPara / 100;
                                payParams.setMoney(discountVale + "");
                                break;
                            }
                        }
                        upload(payType, payParams);
                    } else {
                        upload(payType, payParams);
                        return;
                    }

                } else {
                    upload(payType, payParams);
                    return;
                }

            } else {
                upload(payType, payParams);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();

            upload(payType, payParams);
        }

    }
}
