/*
 * Shows the account names passed in as a list, lets the user pick one and forwards it to
 * ResetPwdDialog. The choice is held only in each UserName's isSelect flag. onItemClick sets "1"
 * on the tapped row and "0" on every other row, then refreshes the adapter, and next takes the
 * first entry marked "1". Back and cancel close the dialog and return to login. onCreateView
 * builds the list before initListener wires the item and button handlers.
 */
package com.yd425.layout.dialog.beforelogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.yd425.layout.adapter.UserNameAdapter;
import com.yd425.layout.base.BaseAnimationDialog;
import com.yd425.layout.bean.UserName;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.ToastUtil;
import com.yd425.layout.widget.NoScrollListView;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class SelectUserDialog extends BaseAnimationDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View contentView;
    private ImageView imgBack;
    private NoScrollListView lvUserName;
    private Button btNext;

    /**
     * The same list object is handed to the adapter; its isSelect flags are the only record of
     * which name is chosen.
     */
    private ArrayList<UserName> userNameList;
    private UserNameAdapter mUserNameAdapter;


    public SelectUserDialog(Context context, ArrayList<UserName> userNameList) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.userNameList = userNameList;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_find_pwd_select_usename");
        initView();
        return contentView;
    }

    /**
     * 获取控件
     */
    private void initView() {
        imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "iv_back");
        lvUserName = (NoScrollListView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "username_chit_list");
        btNext = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "select_name_bt");

        mUserNameAdapter = new UserNameAdapter(mContext, userNameList);
        // The adapter is created from the constructor's list, so the rows follow that list's order
        // and positions.
        lvUserName.setAdapter(mUserNameAdapter);
    }

    /**
     * 下一步
     */
    private void next() {
        // Stays null when no entry is marked "1", for example before any tap, and then the toast
        // is shown instead of moving on.
        String userName = null;
        for (UserName userNameItem : userNameList) {
            // The first match wins. After any tap, onItemClick leaves exactly one entry marked
            // "1".
            if (userNameItem.getIsSelect().equals("1")) {
                userName = userNameItem.getUsername();
                break;
            }
        }
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showToast("请选择一个用户名", mContext);
            return;
        }
        // This dialog closes before the reset dialog opens for the chosen name.
        DialogManager.getInstance().closeSelectUserDialog();
        DialogManager.getInstance().showResetPwdDialog(mContext, userName);

    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        btNext.setOnClickListener(this);
        lvUserName.setOnItemClickListener(this);

    }


    @Override
    public void removeListener() {
        imgBack.setOnClickListener(null);
        btNext.setOnClickListener(null);
        lvUserName.setOnItemClickListener(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == imgBack.getId()) {//返回
            DialogManager.getInstance().closeSelectUserDialog();
            // Back closes the list and reopens the login flow.
            UserHelper.login(mContext);
        } else if (id == btNext.getId()) {//下一步
            next();
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal is reported to DialogManager, not only those from the click handlers.
        DialogManager.getInstance().closeSelectUserDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        DialogManager.getInstance().closeSelectUserDialog();
        // Cancelling behaves like the back icon.
        UserHelper.login(mContext);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with three names and position 1, entries 0 and 2 get "0" and entry 1 gets "1".
        // Tapping the same row again leaves it selected.
        for (int i = 0; i < userNameList.size(); i++) {
            if (i == position) {
                userNameList.get(i).setIsSelect("1");
            } else {
                userNameList.get(i).setIsSelect("0");
            }
        }
        // Tells the list to redraw so the rows show the new flags.
        mUserNameAdapter.notifyDataSetChanged();
    }


}
