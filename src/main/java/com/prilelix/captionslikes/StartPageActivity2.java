/*
 * Runs the launch screen: it fetches an access token, then fetches app info tagged with device
 * details, and only after that opens MainActivity. getStarPage posts client credentials, hands the
 * parsed TokenEntity to Suppt and then calls getInfo, so the info request is made only after a
 * token has been saved. getInfo sends the locale, device and SIM data along with the app's version
 * code, and stores the reply in the shared Suppt.infoEntity that other screens read. Each request
 * retries every two seconds after a failure while the activity is not finishing, so the screen
 * waits until both succeed.
 */
package com.prilelix.captionslikes;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.prilelix.captionslikes.edit.BaseActivity;
import com.prilelix.captionslikes.h.MyHttpUtils;
import com.prilelix.captionslikes.h.ResultCallback;
import com.prilelix.myeditlibrary.Suppt;
import com.prilelix.myeditlibrary.beanbean.InfoEntity;
import com.prilelix.myeditlibrary.beanbean.TokenEntity;
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StartPageActivity2 extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);

        // Starts the request chain; in this class, only a successful info response moves the user
        // off this screen.
        getStarPage();
    }

    private void getStarPage() {
        Map<String,String> params = new HashMap<>();
        // This is a client-credentials request with the full scope "*", using the app id and
        // secret held in HttpConstantUtils.
        params.put("grant_type","client_credentials");
        params.put("client_id",HttpConstantUtils.appID);
        params.put("client_secret",HttpConstantUtils.appscert);
        params.put("scope","*");
        MyHttpUtils.getInstance().postByMap(HttpConstantUtils.urlStarPage, params, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("getStarPage","Exception \uff1a "+e.getMessage());
                // Tries again two seconds later, until the page is left.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) getStarPage();
                    }
                },2000);
            }

            @Override
            public void onResponse(String response) {
                Log.e("getStarPage","success");
                TokenEntity entity = new Gson().fromJson(response,TokenEntity.class);
                // The token is saved before getInfo is called, so the info request always follows
                // a stored token.
                Suppt.getInstance().saveToken(entity);
                getInfo();
            }
        });

    }

    private void getInfo() {
        Map<String,String> params = new HashMap<>();
        params.put("include","client.icons,client.options");
        params.put("locale",getLocalexx());
        // ANDROID_ID fills "device_number", and the brand, model and OS release fill the other
        // device keys.
        params.put("device_number",Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
        params.put("device_manufacture", Build.BRAND);
        params.put("device_name",Build.MODEL);
        params.put("mobile_operator",getSimOperator());
        params.put("android_os_version",Build.VERSION.RELEASE);
        PackageInfo pi = null;
        // version stays 0 if the package lookup fails, so the URL then ends in 0 instead of the
        // real version code.
        int version = 0;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version code is appended to urlInfo itself; for example, versionCode 12 requests
        // urlInfo + "12".
        MyHttpUtils.getInstance().getAsyn(HttpConstantUtils.urlInfo + version, params, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("getStarPage","Exception \uff1a "+e.getMessage());
                // This is the same two-second retry as in getStarPage, and it is likewise skipped
                // once the activity is finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) getInfo();
                    }
                },2000);
            }

            @Override
            public void onResponse(String response) {
                Log.e("getStarPage","success : "+response);
                // The reply goes into the shared static field, where MoreFragment reads the
                // privacy link and the contact email.
                Suppt.infoEntity = new Gson().fromJson(response,InfoEntity.class);
                // MainActivity opens two seconds after success, and finish removes this screen so
                // that pressing back does not return to it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(StartPageActivity2.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                },2000);
            }
        });

    }

    /**
     * Uses the first entry of the user's locale list on API 24 and later, and the default locale
     * otherwise. It returns language-country: English in the US gives "en-US", and a locale
     * without a country gives "en-".
     */
    public String getLocalexx(){
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale.getLanguage()+"-"+locale.getCountry();
    }

    /**
     * Returns null if reading the SIM operator throws, so the "mobile_operator" parameter can be
     * null.
     */
    private String getSimOperator(){
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String simOperator = null;
        try {
            simOperator = manager.getSimOperator();
        }catch (Exception e){
            simOperator = null;
        }
        return simOperator;
    }
}
