/*
 * Shows a bottom-aligned, full-screen dialog that registers a new account from a username and a
 * password. onCreateView inflates the layout, removes the title and background from the dialog
 * window, and wires the close and submit buttons. The submit handler rejects empty fields with a
 * toast; otherwise login posts both values to the register endpoint. A response with code 0 closes
 * the dialog, while any other code or a network error is shown as a toast and the dialog stays
 * open for another try.
 */
package com.prilelix.captionslikes;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.prilelix.captionslikes.entity.BaseEntity;
import com.prilelix.captionslikes.h.MyHttpUtils;
import com.prilelix.captionslikes.h.ResultCallback;
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterDialog extends DialogFragment {

    private View rootView;
    /**
     * Kept as a field so that onStart can resize the same window that onCreateView styled.
     */
    private Window window;
    private EditText userName,password;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.register,container,false);
        window = getDialog().getWindow();
        // Window features must be requested before content is added to the window, and the dialog
        // receives this view only after onCreateView returns.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        // The transparent background removes the default dialog frame around the inflated layout.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected; a value made of spaces passes and is
                // sent as typed.
                if (userName.getText().toString().equals("")){
                    Toast.makeText(getContext(),"please enter username",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (password.getText().toString().equals("")){
                    Toast.makeText(getContext(),"please enter password",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both fields are non-empty at this point, so login sends them to
                // HttpConstantUtils.urlRegister.
                login();
            }
        });
        // These fields are looked up after the click listener is attached; that works because a
        // click can only arrive after onCreateView has returned.
        userName = rootView.findViewById(R.id.userName);
        password = rootView.findViewById(R.id.password);
        return rootView;
    }

    private void login() {
        Map<String,String> params = new HashMap<>();
        // The keys "name" and "password" carry the raw text of the two fields.
        params.put("name",userName.getText().toString());
        params.put("password",password.getText().toString());
        // The answer may come after the dialog was closed, when getContext() is null.
        final Context context = getContext();
        MyHttpUtils.getInstance().postByMap(HttpConstantUtils.urlRegister, params, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response) {
                Log.e("login","response : "+response);
                // The body is parsed as a BaseEntity: code 0 means success, and any other code has
                // its message shown to the user.
                BaseEntity entity = new Gson().fromJson(response,BaseEntity.class);
                if (entity.getCode() == 0){
                    Toast.makeText(context,"Register Success!",Toast.LENGTH_LONG).show();
                    dismiss();
                }else {
                    Toast.makeText(context,entity.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart shows the dialog, and the window is then stretched to fill the screen in
        // both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
