/*
 * Hosts the app's four pages in a ViewPager with a bottom icon bar, plus a share button that sends
 * text through the system chooser. Tapping an icon moves the pager, and each page change records
 * the index and swaps the icons, so the bar and the pager stay in step. The static instance, set
 * in onCreate, lets dialogs call showRegister and refreshUI. Results of activities started through
 * this activity go to the fragment of the current page, which is how HomeFragment receives a
 * picked image. At startup, storage permissions are requested through ActivityCompat and also
 * through EasyPermissions while either is missing.
 */
package com.prilelix.captionslikes;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prilelix.myeditlibrary.Suppt;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    private ViewPager viewpager;
    private ImageView viewHome, viewCategory, viewStore, viewMore, viewShare;
    private List<Fragment> fragmentList;
    private HomeFragment homeFragment;
    private CategoryFragment categoryFragment;
    private StoreFragment storeFragment;
    private MoreFragment moreFragment;
    /**
     * Index of the selected page, starting at 0 and updated only in onPageSelected;
     * onActivityResult uses it to choose the fragment that receives the result.
     */
    private int selectPostion;
    /**
     * Overwritten by each new instance in onCreate; getInstance returns null before the first
     * onCreate.
     */
    private static MainActivity mainActivity;

    public static MainActivity getInstance() {
        return mainActivity;
    }

    /**
     * Rebuilt by getPermissions with the permissions not yet granted.
     */
    List<String> mPermissionList = new ArrayList<>();
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code for getPermissions. The EasyPermissions request in onCreate uses
     * HomeFragment.REQUEST_PERMISSON_SORAGE instead.
     */
    private int MY_PERMISSIONS_REQUEST_WRITE = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        setContentView(R.layout.activity_main);
        viewpager = findViewById(R.id.viewpager);
        viewHome = findViewById(R.id.viewHome);
        viewCategory = findViewById(R.id.viewCategory);
        viewStore = findViewById(R.id.viewStore);
        viewMore = findViewById(R.id.viewMore);
        viewShare = findViewById(R.id.viewShare);
        viewHome.setOnClickListener(this);
        viewCategory.setOnClickListener(this);
        viewStore.setOnClickListener(this);
        viewMore.setOnClickListener(this);
        viewShare.setOnClickListener(this);
        // The list order fixes the page indexes as 0 home, 1 category, 2 store and 3 more, which
        // setImageBottom and onClick rely on.
        fragmentList = new ArrayList<>();
        homeFragment = new HomeFragment();
        categoryFragment = new CategoryFragment();
        storeFragment = new StoreFragment();
        moreFragment = new MoreFragment();
        fragmentList.add(homeFragment);
        fragmentList.add(categoryFragment);
        fragmentList.add(storeFragment);
        fragmentList.add(moreFragment);
        MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager(), fragmentList);
        viewpager.setAdapter(myAdapter);
        // With four pages, a limit of 3 keeps every page's fragment alive whichever page is shown.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("MainActivity", "onPageSelected : " + position);
                // Keeps selectPostion and the icon bar in step with swipes as well as icon taps.
                selectPostion = position;
                setImageBottom(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Two requests follow: getPermissions asks for the missing permissions with code 111, then
        // EasyPermissions asks for both with HomeFragment.REQUEST_PERMISSON_SORAGE while either is
        // missing.
        getPermissions();

        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, HomeFragment.REQUEST_PERMISSON_SORAGE, permissions).build());
        }


    }

    private void getPermissions() {
        // Before Android 6.0 (API 23) permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionList.clear();
            //判断哪些权限未授予
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            //判断是否为空
            if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            } else {//请求权限方法
                String[] projectPermissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                // Only missing permissions are requested; if read is granted and write is not, the
                // array holds write alone.
                ActivityCompat.requestPermissions(this, projectPermissions, MY_PERMISSIONS_REQUEST_WRITE);
            }
        }
    }

    /**
     * All four page icons are first reset to their unselected image, then the one for i is
     * swapped; an i outside 0 to 3 leaves all of them unselected, and the share icon never
     * changes.
     */
    private void setImageBottom(int i) {
        viewHome.setImageResource(R.mipmap.t7thx6da5n1i);
        viewCategory.setImageResource(R.mipmap.jeiwa4ky79xuxy8o5dbk2l2dr0);
        viewStore.setImageResource(R.mipmap.shyg3ojvb1e4d83bienwgqtnkime4);
        viewMore.setImageResource(R.mipmap.lyw8u43x5169tcecwt8mf);
        switch (i) {
            case 0:
                viewHome.setImageResource(R.mipmap.rest6b4exmfvg);
                break;
            case 1:
                viewCategory.setImageResource(R.mipmap.f06h1menq41t9pb95ntit1bpcqgkjg);
                break;
            case 2:
                viewStore.setImageResource(R.mipmap.tflerdtvdsieiiohcgdo);
                break;
            case 3:
                viewMore.setImageResource(R.mipmap.tvq6jgqn9aarpi9qmaadybd4l7);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Page icons only move the pager; the icon swap then follows through onPageSelected.
        switch (v.getId()) {
            case R.id.viewHome:
                viewpager.setCurrentItem(0);
                break;
            case R.id.viewShare:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text comes from Suppt.infoEntity, which has to be loaded before share
                // is tapped.
                shareIntent.putExtra(Intent.EXTRA_TEXT, Suppt.infoEntity.getShare_content());
                startActivity(Intent.createChooser(shareIntent, "share"));
                break;
            case R.id.viewCategory:
                viewpager.setCurrentItem(1);
                break;
            case R.id.viewStore:
                viewpager.setCurrentItem(2);
                break;
            case R.id.viewMore:
                viewpager.setCurrentItem(3);
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, HomeFragment starts the picker with code 7 through this activity; if page 0
        // is still selected when the picker returns, HomeFragment.onActivityResult gets the
        // result, and otherwise the fragment of the other page does.
        fragmentList.get(selectPostion).onActivityResult(requestCode, resultCode, data);
    }

    public void showRegister() {
        // The class name serves as the fragment tag.
        new RegisterDialog().show(getSupportFragmentManager(), getClass().getName());
    }

    public void refreshUI() {
        // Both fields are set in onCreate, so these checks matter only for a call made before it.
        if (storeFragment != null)
            storeFragment.refreshUI();

        if (moreFragment != null)
            moreFragment.refreshUI();
    }
}
