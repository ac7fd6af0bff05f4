/*
 * Shows a banner and three horizontal picture lists, each filled from the same category endpoint
 * with a different category_id, and turns a tap on any picture into an editing session.
 * onCreateView must run initView and initAdapter before the four requests, because each response
 * callback appends to a list and notifies a banner or adapter that those methods create. A tap
 * checks both storage permissions, then either opens EditImageActivity on a local copy or starts a
 * download. The text-on-image view opens a picture picker from the activity; its result returns
 * through MainActivity.onActivityResult to handleSelectFromAblum, which also opens the editor.
 */
package com.prilelix.captionslikes;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.prilelix.captionslikes.adapter.HomeOneAdapter;
import com.prilelix.captionslikes.adapter.OnItemClick;
import com.prilelix.captionslikes.edit.EditImageActivity;
import com.prilelix.captionslikes.edit.SelectPictureActivity;
import com.prilelix.captionslikes.entity.HomeEntity;
import com.prilelix.captionslikes.h.MyHttpUtils;
import com.prilelix.captionslikes.h.ResultCallback;
import com.prilelix.captionslikes.inter.BannerOnItemClickListener;
import com.prilelix.captionslikes.inter.ImageDownloadLisenter;
import com.prilelix.captionslikes.utils.FileUtil;
import com.prilelix.captionslikes.utils.ImageUtils;
import com.prilelix.captionslikes.view.BannerView;
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class HomeFragment extends Fragment {
    /**
     * Request code passed to EditImageActivity.start on both the list path and the picker path;
     * onActivityResult in this class does not match it.
     */
    public static final int ACTION_REQUEST_EDITIMAGE = 9;
    /**
     * Shared by the EasyPermissions requests in this class, the ActivityCompat request in
     * openAblumWithPermissionsCheck and the startup request in MainActivity.onCreate.
     */
    public static final int REQUEST_PERMISSON_SORAGE = 1;
    /**
     * Used by openAblum and matched in onActivityResult; the two uses must stay equal or a picked
     * image is ignored.
     */
    public static final int SELECT_GALLERY_IMAGE_CODE = 7;
    private BannerView banner;
    private RecyclerView recyclerOne;
    private RecyclerView recyclerTwo;
    private RecyclerView recyclerThree;
    private TextView textOnImage;
    /**
     * Each list is the same object its adapter renders, so a click position from that adapter
     * indexes it directly.
     */
    private List<HomeEntity.DataBean> mlistOne;
    private List<HomeEntity.DataBean> mlistTwo;
    private List<HomeEntity.DataBean> mlistThree;
    private HomeOneAdapter homeOneAdapter;
    private HomeOneAdapter homeTwoAdapter;
    private HomeOneAdapter homeThreeAdapter;
    /**
     * Shared by reference with the banner through banner.init, so getBannerData only has to append
     * to it and call banner.notifyDataSetChanged.
     */
    private List<HomeEntity.DataBean> bannerList;
    private View rootView;

    /**
     * Both must be granted before a list or banner tap opens the editor.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, null);
        // initView must come first, because initAdapter attaches adapters to the RecyclerViews it
        // looks up.
        initView();
        initAdapter();
        // The four requests are asynchronous and independent; each appends to its own list when
        // its answer arrives, in whatever order the answers come back.
        getBannerData();
        getTextData();
        getDifData();
        getFeaturedData();
        return rootView;
    }


    private void getBannerData() {
        Map<String, String> map = new HashMap<>();
        // The category_id selects which category the endpoint returns; this one feeds the banner.
        map.put("type", "pictures");
        map.put("category_id", "37");
        MyHttpUtils.getInstance().getAsyn(HttpConstantUtils.urlCategory, map, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("getBannerData", "onResponse ； " + response);
                HomeEntity homeEntity = new Gson().fromJson(response, HomeEntity.class);
                // Any code other than 0 leaves the banner list unchanged; addAll appends, so a
                // second call would add the same items again.
                if (homeEntity.getCode() == 0) {
                    bannerList.addAll(homeEntity.getData());
                    banner.notifyDataSetChanged();
                }
            }
        });
    }

    private void getTextData() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "pictures");
        map.put("category_id", "30");
        MyHttpUtils.getInstance().getAsyn(HttpConstantUtils.urlCategory, map, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                HomeEntity homeEntity = new Gson().fromJson(response, HomeEntity.class);
                if (homeEntity.getCode() == 0) {
                    // Fills the first horizontal list.
                    mlistOne.addAll(homeEntity.getData());
                    homeOneAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getDifData() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "pictures");
        map.put("category_id", "34");
        MyHttpUtils.getInstance().getAsyn(HttpConstantUtils.urlCategory, map, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                HomeEntity homeEntity = new Gson().fromJson(response, HomeEntity.class);
                if (homeEntity.getCode() == 0) {
                    // Fills the second horizontal list.
                    mlistTwo.addAll(homeEntity.getData());
                    homeTwoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getFeaturedData() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "pictures");
        map.put("category_id", "31");
        MyHttpUtils.getInstance().getAsyn(HttpConstantUtils.urlCategory, map, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                HomeEntity homeEntity = new Gson().fromJson(response, HomeEntity.class);
                if (homeEntity.getCode() == 0) {
                    // Fills the third horizontal list.
                    mlistThree.addAll(homeEntity.getData());
                    homeThreeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The three adapters differ only in item layout; each click runs the same flow of a permission
     * check followed by starEditText with the tapped item's image URL.
     */
    private void initAdapter() {
        mlistOne = new ArrayList<>();
        mlistTwo = new ArrayList<>();
        mlistThree = new ArrayList<>();
        homeOneAdapter = new HomeOneAdapter(mlistOne, getActivity(), R.layout.item_home_one);
        homeOneAdapter.setOnItemClickListener(new OnItemClick() {
            @Override
            public void onClick(int position) {
                // Storage permissions are requested while either one is missing. Otherwise the
                // editor is opened.
                if (!EasyPermissions.hasPermissions(getContext(), permissions)) {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(getActivity(), REQUEST_PERMISSON_SORAGE, permissions)
                            .build());
                } else {
                    // position comes from homeOneAdapter, which renders mlistOne, so it indexes
                    // the same list.
                    starEditText(mlistOne.get(position).getImage_url());
                }
            }
        });
        homeTwoAdapter = new HomeOneAdapter(mlistTwo, getActivity(), R.layout.item_home_two);
        homeTwoAdapter.setOnItemClickListener(new OnItemClick() {
            @Override
            public void onClick(int position) {
                if (!EasyPermissions.hasPermissions(getContext(), permissions)) {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(getActivity(), REQUEST_PERMISSON_SORAGE, permissions)
                            .build());
                } else {
                    starEditText(mlistTwo.get(position).getImage_url());
                }
            }
        });
        homeThreeAdapter = new HomeOneAdapter(mlistThree, getActivity(), R.layout.item_home_three);
        homeThreeAdapter.setOnItemClickListener(new OnItemClick() {
            @Override
            public void onClick(int position) {
                if (!EasyPermissions.hasPermissions(getContext(), permissions)) {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(getActivity(), REQUEST_PERMISSON_SORAGE, permissions)
                            .build());
                } else {
                    starEditText(mlistThree.get(position).getImage_url());
                }
            }
        });
        recyclerOne.setAdapter(homeOneAdapter);
        recyclerTwo.setAdapter(homeTwoAdapter);
        recyclerThree.setAdapter(homeThreeAdapter);

        // A LayoutManager can serve only one RecyclerView, so each list gets its own horizontal
        // instance.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManagerTwo = new LinearLayoutManager(getContext());
        linearLayoutManagerTwo.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManagerThree = new LinearLayoutManager(getContext());
        linearLayoutManagerThree.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerOne.setLayoutManager(linearLayoutManager);
        recyclerTwo.setLayoutManager(linearLayoutManagerTwo);
        recyclerThree.setLayoutManager(linearLayoutManagerThree);

    }

    private void initView() {
        // Views are looked up in rootView, so this runs only after onCreateView has inflated it.
        banner = rootView.findViewById(R.id.banner);
        textOnImage = rootView.findViewById(R.id.textOnImage);
        recyclerOne = rootView.findViewById(R.id.recyclerOne);
        recyclerTwo = rootView.findViewById(R.id.recyclerTwo);
        recyclerThree = rootView.findViewById(R.id.recyclerThree);
        textOnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFromAblum();
            }
        });

        bannerList = new ArrayList<>();
        // bannerList is created before init so that the banner holds the same list the request
        // later fills.
        banner.init(getContext(), bannerList, true);
        banner.setBannerItemClick(new BannerOnItemClickListener() {
            @Override
            public void onitemClick(int position) {
                if (!EasyPermissions.hasPermissions(getContext(), permissions)) {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(getActivity(), REQUEST_PERMISSON_SORAGE, permissions)
                            .build());
                } else {
                    // position indexes bannerList, the list handed to banner.init.
                    starEditText(bannerList.get(position).getImage_url());
                }
            }
        });
    }

    /**
     * The local copy is looked up as Constants.filePath + pathToName(imageUrl) + ".jpg". When it
     * exists, the editor receives that path plus a new output file.
     * Otherwise the image is only downloaded and the editor is not opened, so the user taps again.
     * A failed download does nothing.
     */
    private void starEditText(String imageUrl) {
        Log.d("starEditText", "aaaa : " + imageUrl);
        String s = FileUtil.pathToName(imageUrl);
        // For example, if pathToName returns "abc", the file checked and then opened is
        // Constants.filePath + "abc.jpg".
        if (FileUtil.fileIsExists(Constants.filePath + s + ".jpg")) {
            // genEditFile supplies the path the editor receives as its output, separate from the
            // input path.
            File filegen = FileUtil.genEditFile();
            EditImageActivity.start(getContext(), Constants.filePath + s + ".jpg", filegen.getAbsolutePath(), ACTION_REQUEST_EDITIMAGE);
        } else {
            ImageUtils.startDownloadImage(getContext(), imageUrl, new ImageDownloadLisenter() {
                @Override
                public void success() {
                    // The download callback may arrive off the main thread, and after the page is
                    // gone. Adapter notifications have to run on the UI thread.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Every adapter is refreshed because the tapped URL may come from any
                            // of the three lists.
                            homeOneAdapter.notifyDataSetChanged();
                            homeTwoAdapter.notifyDataSetChanged();
                            homeThreeAdapter.notifyDataSetChanged();

                        }
                    });
                }

                @Override
                public void fail() {

                }
            });

        }
    }


    private void selectFromAblum() {
        // Runtime permissions exist from Android 6.0 (API 23); older versions grant them at
        // install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openAblumWithPermissionsCheck();
        } else {
            openAblum();
        }
    }

    private void openAblum() {
        Intent intent = new Intent(getContext(), SelectPictureActivity.class);
        // Started from the activity, not the fragment, so the result reaches
        // MainActivity.onActivityResult, which passes it on to the fragment of the selected page.
        getActivity().startActivityForResult(intent, SELECT_GALLERY_IMAGE_CODE);
    }

    private void openAblumWithPermissionsCheck() {
        // Only read access is checked here, while list and banner taps need both read and write.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSON_SORAGE);
        } else {
            openAblum();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored, and only the picker's code is handled, so results for
        // ACTION_REQUEST_EDITIMAGE pass through without effect.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_GALLERY_IMAGE_CODE:
                    handleSelectFromAblum(data);
                    break;
            }
        }
    }

    private void handleSelectFromAblum(Intent data) {
        // The picker returns the chosen file's path in the imgPath extra; it goes to the editor as
        // input together with a new output file.
        String path = data.getStringExtra("imgPath");
        File filegen = FileUtil.genEditFile();
        EditImageActivity.start(getContext(), path, filegen.getAbsolutePath(), ACTION_REQUEST_EDITIMAGE);
    }
}
