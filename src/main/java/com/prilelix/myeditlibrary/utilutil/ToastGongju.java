/*
 * Shows long toasts through one shared Toast. The first call creates it with the given context,
 * and later calls only replace its text before showing it again, so messages reuse one toast
 * rather than creating new ones.
 */
package com.prilelix.myeditlibrary.utilutil;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.prilelix.myeditlibrary.Suppt;

/**
 * 토스트에 대한 공용 UTIL
 */
public class ToastGongju {
    /**
     * This toast is created lazily by whichever show method runs first. Its context is kept for
     * all later calls, because later calls only change the text.
     */
    static Toast toast;

    public static void show(Context context, int id) {
        if(toast == null){
            toast = Toast.makeText(context, id, Toast.LENGTH_LONG);
        }else{
            toast.setText(id);
        }
        toast.show();
    }

    public static void show(String text) {
        if(toast == null) {
            // This overload has no context argument, so it uses Suppt.getInstance() when it has to
            // create the toast.
            toast = Toast.makeText(Suppt.getInstance(), text, Toast.LENGTH_LONG);
        }else{
            toast.setText(text);
        }
        toast.show();
    }

    public static void show(Context context, String text) {
        if(toast == null){
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        }else{
            toast.setText(text);
        }
        toast.show();
    }

    public static void showCenter(Context context, String text) {
        if(toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        }else{
            toast.setText(text);
        }
        // Gravity is set on the shared toast and never reset, so later plain show calls also
        // appear centered.
        toast.setGravity(Gravity.CENTER,0,0) ;
        toast.show();
    }
    public static void showCenter(Context context, int id) {
        if(toast == null) {
            toast = Toast.makeText(context, id, Toast.LENGTH_LONG);
        }else{
            toast.setText(id);
        }
        toast.setGravity(Gravity.CENTER,0,0) ;
        toast.show();
    }

}
