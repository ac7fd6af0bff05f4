package com.prilelix.captionslikes;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.prilelix.captionslikes.adapter.ImageCategotyAdapter;
import com.prilelix.captionslikes.adapter.OnItemClick;
import com.prilelix.captionslikes.edit.EditImageActivity;
import com.prilelix.captionslikes.entity.BaseEntity;
import com.prilelix.captionslikes.entity.HomeEntity;
import com.prilelix.captionslikes.h.MyHttpUtils;
import com.prilelix.captionslikes.h.ResultCallback;
import com.prilelix.captionslikes.inter.ImageDownloadLisenter;
import com.prilelix.captionslikes.utils.FileUtil;
import com.prilelix.captionslikes.utils.ImageUtils;
import com.prilelix.myeditlibrary.Suppt;
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Shows one category's images in a two-column grid, with five tabs to switch category. A tap on an
 * image goes through permissions, then login, then purchase, before the editor opens.
 */
public class CategoryFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ImageCategotyAdapter imageCategotyAdapter;
    private List<HomeEntity.DataBean> mlist;
    /**
     * Same value the first tab sets, so the first load matches tapping layout1.
     */
    private String category_id="32";
    public CategoryFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, null);
        View layout1=rootView.findViewById(R.id.layout1);
        View layout2=rootView.findViewById(R.id.layout2);
        View layout3=rootView.findViewById(R.id.layout3);
        View layout4=rootView.findViewById(R.id.layout4);
        View layout5=rootView.findViewById(R.id.layout5);
        RecyclerView recyclerCategory=rootView.findViewById(R.id.recyclerCategory);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        layout5.setOnClickListener(this);

        mlist=new ArrayList<>();
        imageCategotyAdapter=new ImageCategotyAdapter(mlist,getActivity());
        imageCategotyAdapter.setOnItemClickListener(new OnItemClick() {
            @Override
            public void onClick(int position) {
                // The request fires while the storage pair is not fully held.
                if (!EasyPermissions.hasPermissions(getContext(), permissions)) {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(getActivity(), HomeFragment.REQUEST_PERMISSON_SORAGE, permissions).build());
                    return;
                }

                // An empty stored user id means logged out, so the tap opens the login dialog
                // instead.
                if (Suppt.sp.getString("userid", "").equals("")) {
                    new LoginDialog(CategoryFragment.this).show(getChildFragmentManager(), getClass().getName());
                } else {
                    // Unpurchased items go to the coin dialog; purchased ones go straight to the
                    // editor.
                    if (!mlist.get(position).isPurchased_by_this_user()) {
                        showTips(mlist.get(position).getId());
                    } else {
                        starEditText(mlist.get(position).getImage_url());
                    }
                }

            }
        });
        recyclerCategory.setAdapter(imageCategotyAdapter);
        recyclerCategory.setLayoutManager(new GridLayoutManager(getContext(),2));
        // Loads the default category before the view is returned.
        getData();
        return rootView;
    }

    /**
     * Confirming calls buyImage. The dialog itself does no balance check; only the server's reply
     * decides.
     */
    private void showTips(final String id) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle("Tip");
        alertDialog.setMessage("Need 15 coins,confirm?");
        final AlertDialog dialog = alertDialog.create();
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "sure", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buyImage(id);
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Everything rides in the URL path (user id, then "/goods/", then item id), so the param map
     * stays empty.
     */
    private void buyImage(String id){
        Map<String,String> params=new HashMap<String,String>();
        MyHttpUtils.getInstance().postByMap(HttpConstantUtils.urlOpenImage+
                Suppt.sp.getString("userid","")+"/goods/"+id,params,new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("buyImage"," error : "+e);
                Toast.makeText(getContext(), ""+e, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response) {
                BaseEntity baseEntity=new Gson().fromJson(response,BaseEntity.class);
                Log.e("buyImage"," success : "+response);
                // On code 0 the list reloads, so the item's purchased flag refreshes and the next
                // tap opens the editor. Any other code is only logged.
                if (baseEntity.getCode()==0){
                    getData();
                }
            }
        });

    }

    /**
     * Empties the grid right away, so it stays blank while the request runs and also after an
     * error, which is toasted.
     */
    private void getData() {
        mlist.clear();
        imageCategotyAdapter.notifyDataSetChanged();
        Map<String,String> params=new HashMap<String,String>();
        params.put("type","pictures");
        params.put("category_id",category_id);
        params.put("user_id",Suppt.sp.getString("userid",""));
        final String requested = category_id;
        MyHttpUtils.getInstance().getAsyn(HttpConstantUtils.urlCategory, params, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(getContext(), ""+e, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response) {
                HomeEntity homeEntity=new Gson().fromJson(response,HomeEntity.class);
                if (homeEntity.getCode()==0 && requested.equals(category_id)){
                    // Clearing again makes each good response replace the list, not add to it.
                    // With requests overlapping, only the current tab's answer is shown.
                    mlist.clear();
                    mlist.addAll(homeEntity.getData());
                    imageCategotyAdapter.notifyDataSetChanged();
                }
            }
        });

    }



    /**
     * The local copy is looked up as Constants.filePath + name + ".jpg". If it is missing, the
     * image is only downloaded and the grid refreshed; the editor opens on a later tap.
     */
    private void starEditText(String url) {

        Log.d("starEditText", "bbbb : " + url);
        String result = FileUtil.pathToName(url);
        if (FileUtil.fileIsExists(Constants.filePath + result + ".jpg")) {
            File newFile = FileUtil.genEditFile();
            EditImageActivity.start(getContext(), Constants.filePath + result + ".jpg", newFile.getAbsolutePath(), HomeFragment.ACTION_REQUEST_EDITIMAGE);
        } else {
            ImageUtils.startDownloadImage(getContext(), url, new ImageDownloadLisenter(){
                @Override
                public void success() {
                    // The download callback may come off the main thread, and after the page is
                    // gone. Adapter notifications must run on the UI thread.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageCategotyAdapter.notifyDataSetChanged();
                        }
                    });

                }

                @Override
                public void fail() {
                }
            });
        }

    }

    /**
     * Each tab sets its category id and reloads. The previous list is dropped first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout1:
                Log.e("1111","1111");
                category_id="32";
                getData();
                break;
            case R.id.layout2:
                category_id="33";
                getData();
                break;
            case R.id.layout3:
                category_id="34";
                getData();
                break;
            case R.id.layout4:
                category_id="35";
                getData();
                break;
            case R.id.layout5:
                category_id="36";
                getData();
                break;
        }
    }
}
