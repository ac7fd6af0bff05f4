/*
 * Shows the coin store: the user's coin balance above a vertical list of coin packs loaded from
 * the server. onCreateView builds the list and adapter, refreshUI sets the balance, and inteData
 * fetches the "diamonds" category into mlist. Tapping a pack shows the login dialog when no
 * "userid" is stored. Otherwise the tap records its position in selectP and passes the pack's
 * product id to Suppt.getInstance().goumai. addCoins sends the selected pack's quantity to the
 * server for the stored user, writes back the returned id, name and coin count, and then refreshes
 * the balance.
 */
package com.prilelix.captionslikes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.prilelix.captionslikes.adapter.OnItemClick;
import com.prilelix.captionslikes.adapter.StoreAdapter;
import com.prilelix.captionslikes.entity.StoreEntity;
import com.prilelix.captionslikes.entity.UserInfoEntity;
import com.prilelix.captionslikes.h.MyHttpUtils;
import com.prilelix.captionslikes.h.ResultCallback;
import com.prilelix.myeditlibrary.Suppt;
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreFragment extends Fragment {

    private View rootView;
    private TextView tvCoins;
    /**
     * StoreAdapter holds this same list, so the shown packs change by adding to it and calling
     * notifyDataSetChanged.
     */
    private List<StoreEntity.DataBean> mlist;
    private StoreAdapter storeAdapter;
    /**
     * Position of the last tapped pack; addCoins reads the quantity at this index, so the index
     * must still be valid in mlist when addCoins runs.
     */
    private int selectP;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_store,null);
        tvCoins = rootView.findViewById(R.id.tvCoins);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerStore);
        // A new list is made each time the view is built, so the one load in inteData always
        // starts from empty.
        mlist = new ArrayList<>();
        storeAdapter = new StoreAdapter(mlist,getContext(),R.layout.item_store);
        storeAdapter.setOnItemClickListener(new OnItemClick() {
            @Override
            public void onClick(int position) {
                // With no stored "userid" the user counts as logged out, and the login dialog is
                // shown instead of starting a purchase.
                if (Suppt.sp.getString("userid","").equals("")){
                    LoginDialog loginDialog = new LoginDialog(StoreFragment.this);
                    loginDialog.show(getChildFragmentManager(),getClass().getName());
                }else {
                    // selectP is set before buy so that the later coin update can tell which pack
                    // was bought.
                    selectP = position ;
                    buy(mlist.get(position).getThird_product_id());
                }
            }
        });
        recyclerView.setAdapter(storeAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        refreshUI();
        // refreshUI shows the balance from stored values at once, while the pack list fills in
        // later when inteData's response arrives.
        inteData();
        return rootView;
    }

    private void buy(String third_product_id) {
        Suppt.getInstance().goumai(getActivity(),third_product_id);
    }

    private void inteData() {
        Map<String,String> params = new HashMap<>();
        params.put("type","diamonds");
        MyHttpUtils.getInstance().getAsyn(HttpConstantUtils.urlCategory, params, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed load is only logged, so the list stays empty and there is no retry.
                Log.e("inteData","inteData");
            }

            @Override
            public void onResponse(String response) {
                StoreEntity entity = new Gson().fromJson(response, StoreEntity.class);
                // Only code 0 adds packs; any other code leaves the list unchanged and shows no
                // message.
                if (entity.getCode() == 0){
                    mlist.addAll(entity.getData());
                    storeAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    public void refreshUI(){
        // Logged out always shows 0. Logged in shows "goldcount", which is 0 if never stored; for
        // example, 25 gives "25 Coins available".
        if (Suppt.sp.getString("userid","").equals("")){
            tvCoins.setText("0 Coins available");
        }else {
            tvCoins.setText(Suppt.sp.getInt("goldcount",0)+" Coins available");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    static final int RC_REQUEST = 1001;

    private void addCoins() {
        Map<String ,String> params = new HashMap<>();
        // The quantity is sent as a string; for example, a pack of 100 sends "100".
        params.put("diamonds_num",""+mlist.get(selectP).getQuantity());
        // The stored user id is appended to urlAdd to name the account being credited.
        MyHttpUtils.getInstance().getAsyn(HttpConstantUtils.urlAdd+Suppt.sp.getString("userid",""), params, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("inteData","inteData");
            }

            @Override
            public void onResponse(String response) {
                UserInfoEntity entity = new Gson().fromJson(response, UserInfoEntity.class);
                if (entity.getCode() == 0){
                    // The reply carries the updated account, so the id, name and coin count are
                    // all overwritten. apply writes them in the background, but the new values can
                    // be read at once, which lets refreshUI show the new balance.
                    SharedPreferences.Editor editor = Suppt.sp.edit();
                    editor.putString("userid",entity.getId());
                    editor.putString("account",entity.getName());
                    editor.putInt("goldcount",entity.getDiamonds_num());
                    editor.apply();
                    refreshUI();
                }else {
                    // Any code other than 0 leaves the stored values as they were and shows the
                    // server's message.
                    Toast.makeText(getContext(),entity.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
