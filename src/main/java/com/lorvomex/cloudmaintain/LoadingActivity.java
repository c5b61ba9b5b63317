/*
 * Shows a demo screen that, when created, loads a remote image into ivImage and requests the
 * sample endpoint, writing the reply into tvResult. Three buttons post the current user to the obj
 * endpoint, run cancel, or open the image list screen. Both network calls pass an Api Call and a
 * ShowReply callback to SNet's biu, and ShowReply is the only code that writes tvResult.
 */
package com.lorvomex.cloudmaintain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvomex.cloudmaintain.api.Api;
import com.lorvomex.cloudmaintain.base.CmBaseActivity;
import com.lorvomex.cloudmaintain.beans.HttpResult;
import com.lorvomex.cloudmaintain.beans.User;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;
import com.lorvomex.cloudmaintain.test.ImageViewListActivity;
import com.seltefen.base.cus.SNet;
import com.seltefen.base.net.picasso.SPicasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadingActivity extends CmBaseActivity implements View.OnClickListener {
    private TextView tvResult;
    /**
     * Created when the activity is constructed, before onCreate runs; getData and postObj both
     * issue their calls through this one instance.
     */
    public Api api = getDispatcher(Api.class);
    private RelativeLayout activity_loading;
    private Button btnPostObj;
    private Button btnCancel;
    private Button btnImage;
    private ImageView ivImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before initView, since findViewById only finds views once the
        // layout is set; initView then runs before getData so tvResult is assigned by the time
        // ShowReply writes to it.
        setContentView(R.layout.activity_loading);
        initView();
        getData();
    }

    private void initView() {
        tvResult = (TextView) findViewById(R.id.tvResult);
        activity_loading = (RelativeLayout) findViewById(R.id.activity_loading);
        this.btnPostObj = (Button) findViewById(R.id.btnPostObj);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnImage = (Button) findViewById(R.id.btnImage);
        ivImage = (ImageView) findViewById(R.id.ivImage);
        btnCancel.setOnClickListener(this);
        btnPostObj.setOnClickListener(this);
        btnImage.setOnClickListener(this);
        // Runs after ivImage is looked up, because the image is loaded into that view.
        fillData();
    }

    private void fillData() {
        SPicasso
                .with(this)
                .load("http://img4q.duitang.com/uploads/item/201505/15/20150515170653_eYcQA.jpeg")
                .into(ivImage);
    }

    private void getData() {
        // The reply type is HttpResult<User>, so ShowReply serialises the whole wrapper, not only
        // the user inside it.
        SNet.getInstance().biu(api.sample(), new ShowReply<HttpResult<User>>());
    }

    @Override
    public void onClick(View v) {
        // Only the three buttons registered in initView send clicks here; any other id matches no
        // case and does nothing.
        switch (v.getId()) {
            case R.id.btnPostObj:
                postObj();
                break;
            case R.id.btnCancel:
                cancel();
                break;
            case R.id.btnImage:
                start();
                break;
        }
    }

    public void start() {
        startActivity(new Intent(this, ImageViewListActivity.class));
    }

    private void postObj() {
        // The User from UserUtils.getUser is written as the request body, and the reply, parsed as
        // a User, is shown by ShowReply.
        SNet.getInstance().biu(api.obj(UserUtils.getUser(this)), new ShowReply<User>());
    }

    /**
     * Shows the reply in tvResult as JSON; a refusal shows load_error, no reply the network error.
     */
    private class ShowReply<T> implements Callback<T> {
        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // Retrofit leaves body() null for non-2xx replies, so an HTTP error also shows
            // load_error; otherwise Gson turns the parsed body back into a JSON string.
            tvResult.setText(response.body() == null ? getString(R.string.load_error) : new Gson().toJson(response.body()));
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Retrofit calls this for transport errors and for exceptions raised while building
            // the request or converting the reply; t is not used, so the cause is never shown.
            tvResult.setText(R.string.network_error);
        }
    }

}
