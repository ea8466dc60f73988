/*
 * About screen with two stacked lists and a version check. setupContent fills the first list from
 * the about_mz_info text and icon arrays, with one item carrying a check-status text. It fills the
 * second list from the about_mz_our arrays, paired with contact values read from preferences. Each
 * list is sized to its children so both show in full. Every onResume sends a version-check request
 * handled by VersionCheckCallback, and showUpdateDialog builds the non-cancelable update prompt
 * from a VersionInfo.
 */
package com.brilanor.android.brilanor.view;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.MZApplication;
import com.brilanor.android.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.dialog.CommonDialog;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.http.RequestBuilder;
import com.brilanor.android.brilanor.model.InfoItem;
import com.brilanor.android.brilanor.model.VersionInfo;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.util.TimeFormatUtils;

import java.util.ArrayList;

/**
 * 功能: 关于我们界面
 */
public class ActivityAboutMZ extends BaseActivity {

    ArrayList<InfoItem> infoList;
    CommonAdapter<InfoItem> infoAdapter;

    // 显示检测状态的项的位置
    private int statusIndex = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_mz);
        setupToolbar();
        setupContent();

    }

    @Override
    protected void onResume() {
        // This runs on every resume, so each return to the screen repeats the version check.
        super.onResume();
        // 检查版本更新
        checkVersion(app);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        TextView version = (TextView) findViewById(R.id.tv_app_version);
        version.setText("V3.0.0");
    }

    @Override
    public String getTitleText() {
        return getString(R.string.about_us);
    }

    @Override
    protected void setupContent() {
        super.setupContent();
        infoList = new ArrayList<>();
        ListView aboutMZ = (ListView) findViewById(R.id.list_about_mz);
        infoAdapter = new AboutListAdapter(this, this, infoList, R.layout.layout_listview_item);
        aboutMZ.setAdapter(infoAdapter);
        aboutMZ.setOnItemClickListener(new AboutItemClickListener(this));

        // The list starts with the in-progress status text.
        addAboutItems("正在检测中");

        infoAdapter.notifyDataSetChanged();
        // The height is computed from the current children, so it must run after the items are
        // added and the adapter is notified.
        cn.trinea.android.common.util.ViewUtils.setListViewHeightBasedOnChildren(aboutMZ);

        ListView connectionsList = (ListView) findViewById(R.id.list_connection);
        ArrayList<InfoItem> connectionsItems = updateButtons();
        CommonAdapter<InfoItem> connectionsAdapter = new ConnectionListAdapter(
                this, this, connectionsItems, R.layout.layout_listview_item
        );
        connectionsList.setAdapter(connectionsAdapter);
        connectionsList.setOnItemClickListener(new ConnectionItemClickListener(this));
        connectionsAdapter.notifyDataSetChanged();
        cn.trinea.android.common.util.ViewUtils.setListViewHeightBasedOnChildren(connectionsList);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    //初始化关于页面的项目信息
    final void addAboutItems(String status) {
        String[] buttonsTxts = getResources().getStringArray(R.array.about_mz_info_text);
        TypedArray buttonsRess = getResources().obtainTypedArray(R.array.about_mz_info_icon);

        // Each call appends a full set of items without clearing infoList, so a second call would
        // duplicate the list. An icon with no resource at index i gives id 0.
        for (int i = 0; i < buttonsTxts.length; i++) {
            if (i == statusIndex) {
                infoList.add(new InfoItem(buttonsTxts[i], buttonsRess.getResourceId(i, 0), status));
            } else {
                infoList.add(new InfoItem(buttonsTxts[i], buttonsRess.getResourceId(i, 0)));
            }
        }
        // Recycled once the loop is done, so the TypedArray must not be read after this point.
        buttonsRess.recycle();
    }


    //第二条ListView的配置
    private ArrayList<InfoItem> updateButtons() {
        ArrayList<InfoItem> infoList = new ArrayList<>();

        // Four values in the order hotline, wechat, weibo, qq. They are matched to the text and
        // icon arrays by index, so about_mz_our_text must have at most four entries, or the loop
        // reads past this array.
        String[] connectionsInfo = new String[]{
                SpUtils.readString(app, "hotline"),
                SpUtils.readString(app, "wechat"),
                SpUtils.readString(app, "weibo"),
                SpUtils.readString(app, "qq")
        };
        String[] buttonsTxts = getResources().getStringArray(R.array.about_mz_our_text);
        TypedArray buttonsRess = getResources().obtainTypedArray(R.array.about_mz_our_icon);


        for (int i = 0; i < buttonsTxts.length; i++) {
            infoList.add(new InfoItem(buttonsTxts[i], buttonsRess.getResourceId(i, 0),
                    connectionsInfo[i]));
        }
        buttonsRess.recycle();

        return infoList;
    }


    /**
     * 检查版本
     *
     * @param application 当前应用
     */
    public void checkVersion(final MZApplication application) {

        // The version code is turned into a string by concatenation and sent with the package name
        // under the mz.app.check.version method.
        HttpClient.send(new RequestBuilder("mz.app.check.version")
                        .addParam("appPackage", application.getPackageName())
                        .addParam("versionCode", application.getVersionCode() + ""),
                new VersionCheckCallback(this, application));

    }


    /**
     * 显示信息
     *
     * @param info 更新信息
     */
    public void showUpdateDialog(final VersionInfo info) {
        CommonDialog.Builder builder = new CommonDialog.Builder(getHostActivity());
        // The message lines are the version, the formatted release time and the content, separated
        // by newlines.
        builder.setTitle(info.getTitle()).setMessage(
                info.getVersion() + "\n" +
                        TimeFormatUtils.format(info.getReleaseTime()) + "\n" +
                        info.getContent()
        );
        builder.setPositiveButton("立即升级", new UpgradeClickListener(this, info));

        // A forceUpdate of 1 leaves only the upgrade button, and 0 adds a dismiss button. For any
        // other value, this code sets no negative button.
        if (info.getForceUpdate() == 1) {
            builder.setNegativeButton(null, null);
        } else if (info.getForceUpdate() == 0) {
            builder.setNegativeButton("以后再说", new LaterClickListener(this));
        }
        CommonDialog dialog = builder.build();
        // Back presses and outside taps do not dismiss the dialog, so it stays until one of its
        // buttons acts.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
