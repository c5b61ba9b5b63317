/*
 * Collects free-text feedback and sends it to the server for the current user. The header's right
 * menu item runs submit(), which calls check() to read the text box into content and reject empty
 * input with a toast, then feedBack posts content. The reply decides the toast: a null body gives
 * load_error, result code 200 gives the success message, any other code shows the server's
 * message, and a transport failure gives network_error. The screen stays open and the text stays
 * in the box after a successful submit.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.base.CmBaseActivity;
import com.lorvomex.cloudmaintain.base.widget.SHeader;
import com.lorvomex.cloudmaintain.beans.HttpResult;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackActivity  extends CmBaseActivity{

    @BindView(R.id.sHeader)
    SHeader sHeader;
    @BindView(R.id.etContent)
    EditText etContent;

    /**
     * Holds the text read by the latest check(); submit() passes this value to feedBack only after
     * check() succeeds.
     */
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        sHeader.setTitle(getString(R.string.feed_back));
        sHeader.setRightMenu(-1, getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Back only finishes the activity; any typed text is dropped without a prompt.
        sHeader.setBackButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void submit() {
        if(check()) {
            feedBack(content);
        }
    }

    private boolean check() {
        // Only a truly empty string is rejected; input such as "   " passes TextUtils.isEmpty and
        // is sent.
        content = etContent.getText().toString();
        if(TextUtils.isEmpty(content)) {
            Toast.makeText(this,R.string.please_input_feed_back_content,Toast.LENGTH_SHORT).show();
        }
        return !TextUtils.isEmpty(content);
    }

    /**
     *  意见反馈
     * @param content
     */
    private void feedBack(String content) {
        // dismissLoading runs first in both callbacks, so the indicator closes on every outcome.
        showLoading();
        ApiService.feedBack(UserUtils.getUser(this).getUserId(), content, new Callback<HttpResult<String>>() {
            @Override
            public void onResponse(Call<HttpResult<String>> call, Response<HttpResult<String>> response) {
                dismissLoading();
                HttpResult<String> result = response.body();
                if(result == null) {
                    // HTTP error responses carry no body
                    Toast.makeText(FeedBackActivity.this,R.string.load_error,Toast.LENGTH_SHORT).show();
                }else if(result.getCode() == 200) {
                    Toast.makeText(FeedBackActivity.this,R.string.submit_success_str,Toast.LENGTH_SHORT).show();
                }else {
                    // A non-200 result shows the server's message text as is.
                    Toast.makeText(FeedBackActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<HttpResult<String>> call, Throwable t) {
                dismissLoading();
                Toast.makeText(FeedBackActivity.this,R.string.network_error,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
