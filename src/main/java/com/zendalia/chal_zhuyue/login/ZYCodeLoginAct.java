/*
 * Drives a two-step phone login. One button asks the server to send an SMS code; the other posts
 * phone and code and, on success, hands the answer to ZYSaveInfoUtils, which stores it, tells the
 * game and finishes this activity. Both requests go through ZYHttpKit, so their callbacks run on
 * the main thread and can show Toasts directly.
 */
package com.zendalia.chal_zhuyue.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zendalia.chal_zhuyue.linstener.ZYHttpCallback;
import com.zendalia.chal_zhuyue.utils.ZYHttpKit;
import com.zendalia.chal_zhuyue.utils.ZYSaveInfoUtils;

import java.util.HashMap;
import java.util.Map;

import zyzhuyue.gamesdk.R;

/**
 * Login by phone number and SMS code against the passport server. An empty field shows a Toast
 * and sends nothing; a successful login is saved and closes this screen.
 */
public class ZYCodeLoginAct extends Activity {
    /**
     * The scheme and host here are only defaults; ZYHttpKit swaps them for the zy_server meta-data
     * when the host app declares it.
     */
    public static final String BASE_URL = "https://ocplatform.sdkservice.example";

    private EditText et_phone;
    private EditText et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zy_activity_code_login);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        findViewById(R.id.btn_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * Only checks that a phone number was typed. A success answer just shows a Toast and its body
     * is not read, while a failure shows the server's msg or the exception text.
     */
    private void sendCode() {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        ZYHttpKit.jsonPost(this, BASE_URL + "/passport/send_code", params, new ZYHttpCallback() {
            @Override
            public void successFul(String response) {
                Toast.makeText(ZYCodeLoginAct.this, "验证码已发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failFul(int errorCode, String errorMessage) {
                Toast.makeText(ZYCodeLoginAct.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void login() {
        // Final because the success callback below needs the phone number, which it stores as the
        // user's number.
        final String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        // Both fields are trimmed first, so a field holding only spaces counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入手机号和验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        ZYHttpKit.jsonPost(this, BASE_URL + "/passport/login", params, new ZYHttpCallback() {
            @Override
            public void successFul(String response) {
                // true tells saveUserInfo that this activity is the context and must be finished
                // after the game is told. If the answer lacks a required field, the screen stays
                // open.
                ZYSaveInfoUtils.saveUserInfo(phone, response, ZYCodeLoginAct.this, true);
            }

            @Override
            public void failFul(int errorCode, String errorMessage) {
                Toast.makeText(ZYCodeLoginAct.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
