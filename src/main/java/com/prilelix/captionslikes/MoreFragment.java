/*
 * Builds the "More" screen, which shows either a login button or the stored account name and sends
 * taps on its four rows to login, the store page, the privacy page or email. onCreateView inflates
 * the layout, then initView binds the views and registers this fragment as the one click listener
 * for all of them. refreshUI then sets the login state from the "userid" and "account" values in
 * Suppt.sp. refreshUI is public and reads only stored values, so it can be run again whenever
 * those values change.
 */
package com.prilelix.captionslikes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prilelix.myeditlibrary.Suppt;

public class MoreFragment extends Fragment implements View.OnClickListener {

    /**
     * login is kept as a field because refreshUI toggles its visibility; the other clickable views
     * are looked up only once, to attach the listener.
     */
    private View rootView,login;
    private TextView userName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_more,null);
        // initView must run before refreshUI, because refreshUI uses the userName and login fields
        // that initView assigns.
        initView();
        refreshUI();
        return rootView;
    }

    private void initView() {
        login = rootView.findViewById(R.id.login);
        userName = rootView.findViewById(R.id.userName);
        login.setOnClickListener(this);
        rootView.findViewById(R.id.update).setOnClickListener(this);
        rootView.findViewById(R.id.privacy).setOnClickListener(this);
        rootView.findViewById(R.id.write).setOnClickListener(this);
    }

    public void refreshUI(){
        // A missing "userid" and an empty one are treated the same, because getString falls back
        // to "". Either way the name is hidden and login is shown, while any non-empty id shows
        // the stored "account" instead.
        if (Suppt.sp.getString("userid","").equals("")){
            userName.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
        }else {
            userName.setText(Suppt.sp.getString("account",""));
            userName.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four views, so the branch is picked by the clicked view's id;
        // any other id falls through and does nothing.
        switch (v.getId()){
            case R.id.login :
                showLogin();
                break;
            case R.id.update:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The app's own package name is appended after "id=", so the store page always
                // points at this installed app.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName()));
                // resolveActivity returns null when no installed app can open the page; the tap is
                // then ignored instead of letting startActivity throw.
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
                break;
            case R.id.privacy:
                intent = new Intent(getContext(),PrivacyActivity.class);
                // Suppt.infoEntity is null until the info request on the start page has succeeded,
                // so PrivacyActivity receives "" as content in that case.
                intent.putExtra("content",Suppt.infoEntity == null ? "" : Suppt.infoEntity.getMeta().getPrivacy_policy_url());
                startActivity(intent);
                break;
            case R.id.write:
                // With no info loaded, the recipient list holds one empty address. The body starts
                // with the package name and a colon, so the message names the app.
                String[] addresses = new String[]{Suppt.infoEntity == null ? "" : Suppt.infoEntity.getContact_email()};
                String[] title = new String[]{"Contact us"};
                String mem = getContext().getPackageName() + ":";
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, addresses);
                intent.putExtra(Intent.EXTRA_SUBJECT, title[0]);
                intent.putExtra(Intent.EXTRA_TEXT, mem);
                // The chooser lets the user pick the sending app each time.
                startActivity(Intent.createChooser(intent, "mail test"));
                break;
        }
    }

    private void showLogin() {
        // The dialog is shown through the child fragment manager, so it is tied to this fragment's
        // lifecycle.
        LoginDialog loginDialog = new LoginDialog(this);
        loginDialog.show(getChildFragmentManager(),getClass().getName());
    }


}
