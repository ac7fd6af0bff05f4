/*
 * Shows a login form as a bottom-anchored dialog with a transparent background that fills the
 * screen. The login button checks that both fields are non-empty, then posts name and password to
 * the login URL. A response with code 0 stores the user id, account name and diamond count in
 * Suppt.sp, asks MainActivity to refresh its store and more pages, and dismisses the dialog; any
 * other code shows the server message. The register button hands over to MainActivity.showRegister
 * and dismisses this dialog.
 */
package com.prilelix.captionslikes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.prilelix.captionslikes.entity.UserInfoEntity;
import com.prilelix.captionslikes.h.MyHttpUtils;
import com.prilelix.captionslikes.h.ResultCallback;
import com.prilelix.myeditlibrary.Suppt;
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginDialog extends DialogFragment {

    private Fragment fragment;
    private EditText userName;
    private EditText password;
    private View inflate;
    private Window window;


    /**
     * The dialog's activity must be a MainActivity, or the casts below throw ClassCastException.
     */
    public LoginDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Used by the system to re-create the dialog, for example after a rotation. */
    public LoginDialog() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.login, container, false);
        // requestFeature has to run before the dialog's content is added, which DialogFragment
        // does after onCreateView returns.
        window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        //给自定义的布局文件Fragment来指定背景
        window.setGravity(Gravity.BOTTOM);
        // With a transparent window background, only the layout's own background is drawn around
        // the form.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        inflate.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        inflate.findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity = (MainActivity) getActivity();
                // getInstance is static and returns the MainActivity last stored in its onCreate,
                // not the cast reference itself.
                mainActivity.getInstance().showRegister();
                dismiss();
            }

        });
        inflate.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected; a field holding only spaces is sent as is.
                if (userName.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "please enter username", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (password.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "please enter password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // userName and password are read at click time; they are assigned below, before
                // the view is returned, so they are set for any click.
                login();

            }
        });
        userName = inflate.findViewById(R.id.userName);
        password = inflate.findViewById(R.id.password);
        return inflate;
    }

    private void login() {
        Map<String, String> params = new HashMap<>();
        params.put("name", userName.getText().toString());
        // Both values go to postByMap as a map under the keys name and password.
        params.put("password", password.getText().toString());
        // The answer may come after the dialog was closed, when getContext() is null.
        final Context context = getContext();

        MyHttpUtils.getInstance().postByMap(HttpConstantUtils.urlLogin, params, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response) {
                Log.e("login", "response : " + response);
                UserInfoEntity userInfoEntity = new Gson().fromJson(response, UserInfoEntity.class);
                if (userInfoEntity.getCode() == 0) {//成功
                    // Stored under userid, account and goldcount, with the diamond count kept as
                    // an int.
                    SharedPreferences.Editor edit = Suppt.sp.edit();
                    edit.putString("userid", userInfoEntity.getId());
                    edit.putString("account", userInfoEntity.getName());
                    edit.putInt("goldcount", userInfoEntity.getDiamonds_num());
                    edit.apply();
                    MainActivity mainActivity = (MainActivity) getActivity();
                    // MainActivity.refreshUI forwards to the store and more fragments so they can
                    // reflect the login.
                    mainActivity.getInstance().refreshUI();
                    Toast.makeText(context, "Login Success!", Toast.LENGTH_LONG).show();
                    dismiss();
                } else {
                    Toast.makeText(context, userInfoEntity.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog; resizing the window after that replaces the default
        // dialog size with the full screen.
        super.onStart();
        //通过当前窗口可以取属性，然后修改属性，比如窗口大小
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


}
