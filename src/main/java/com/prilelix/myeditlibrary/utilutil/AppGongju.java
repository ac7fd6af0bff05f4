package com.prilelix.myeditlibrary.utilutil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.SystemClock;
import android.util.Patterns;

import com.prilelix.myeditlibrary.Suppt;
import com.prilelix.myeditlibrary.uiui.activityact.InsLoginActivity;

public class AppGongju {
    private static long lastClickTime;

    /** Opens the login screen. */
    public static void qidongdenglu(Context context) {
        Intent intent = new Intent(context, InsLoginActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** True for a second click within a second of the last accepted one. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Opens a mail to the app's contact address. */
    public static void contactUs(Context context) {
        String email = Suppt.appInfoBean == null ? "" : Suppt.appInfoBean.contact_email;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastGongju.show(context, email);
        }
    }

    public static boolean isEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** Whether the app packageName is installed. */
    public static boolean shiFouAnZhaung(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /** Whether the certificate was issued to the backend's host (HttpConstantUtils.baseUrl). */
    public static boolean checkkMySSLCNCert(SslCertificate certificate) {
        if (certificate == null || certificate.getIssuedTo() == null) {
            return false;
        }
        String host = Uri.parse(HttpConstantUtils.baseUrl).getHost();
        return host != null && host.equalsIgnoreCase(certificate.getIssuedTo().getCName());
    }

    /** Shortens a count: 999 → "999", 1200 → "1.2K". */
    public static String getInt2KNum(int num) {
        if (num < 1000) {
            return String.valueOf(num);
        }
        return num / 1000 + "." + num % 1000 / 100 + "K";
    }
}
