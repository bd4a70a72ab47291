/*
 * Uploads a bitmap as the user's head image and reports the server's image id through
 * ActionCallBack. doInBackground compresses the bitmap to JPEG and Base64-encodes it. It then adds
 * RequestApi's base fields and the signed upload fields, and posts through HttpToolkit.doPost,
 * which tries up to three times. The JSON reply is read for state and data, and every failure path
 * yields the UPLOAD_FAIL text.
 */
package com.yd425.layout.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.constant.YLSYSContants;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.http.HttpToolkit;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.CheckUtil;
import com.yd425.layout.util.Md5Util;
import com.ylwl.fixpatch.AntilazyLoad;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 上传头像：图片压缩为 JPEG，以 Base64 放在表单字段 image 中 POST 到 UPLOAD_HEAD_URL，
 * 服务器应答 {"state":"1","data":"图片ID"}。
 * <p>
 * 结果总是以 1 回调：成功时为图片ID，失败时为 "Upload Fail"（UploadHeadControl 只处理 1）。
 */
public class UploadHeadTask extends AsyncTask<Void, Void, String> {

    /**
     * Callers can tell failure from success only by comparing the result with this text.
     */
    private static final String UPLOAD_FAIL = "Upload Fail";

    private Context mContext;
    private Bitmap mBitmap;
    private ActionCallBack mCallBack;

    public UploadHeadTask(Context context, Bitmap bitmap, ActionCallBack callBack) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext = context;
        this.mBitmap = bitmap;
        this.mCallBack = callBack;
    }

    @Override
    protected String doInBackground(Void... params) {
        // This is checked before any work, so a null bitmap or no network fails without sending a
        // request.
        if (mBitmap == null || !CheckUtil.checkNetworkConnection(mContext)) {
            return UPLOAD_FAIL;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality 100 keeps full JPEG quality, and Base64 then makes the field about four
            // thirds of the JPEG size.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // NO_WRAP leaves out line breaks, so the form field is one continuous string.
            String image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);

            String userName = UserHelper.getUserInfo().getUserName();
            String pid = YLSYSContants.PID;
            String pkey = YLSYSContants.PKEY;
            String time = System.currentTimeMillis() + "";
            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            RequestApi.getBaseEntity(nvps);
            nvps.add(new BasicNameValuePair("username", userName));
            nvps.add(new BasicNameValuePair("pid", pid));
            nvps.add(new BasicNameValuePair("time", time));
            nvps.add(new BasicNameValuePair("image", image));
            // flag is the MD5 of username, time, pid and pkey joined in that order with no
            // separators. pkey goes into the signature only and is not sent as a field.
            nvps.add(new BasicNameValuePair("flag", Md5Util.MD5(userName + time + pid + pkey)));

            // Any exception from building the request, posting it or parsing the JSON is caught
            // below and ends as UPLOAD_FAIL.
            JSONObject result = new JSONObject(HttpToolkit.doPost(YLSYSContants.UPLOAD_HEAD_URL, nvps));
            String id = result.optString("data");
            // Success needs state "1" and a non-empty data field. Anything else falls through to
            // the failure text.
            if ("1".equals(result.optString("state")) && !TextUtils.isEmpty(id)) {
                return id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UPLOAD_FAIL;
    }

    /**
     * 取消上传，取消后不再回调
     */
    public void cacelTask() {
        // cancel(true) also interrupts the worker thread. AsyncTask then calls onCancelled instead
        // of onPostExecute, which is why no callback follows.
        cancel(true);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (mCallBack != null) {
            mCallBack.onActionResult(1, result);
        }
    }
}
