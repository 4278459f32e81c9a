/*
 * Collects free-text feedback and posts it, together with device details, to a feedback web
 * service. The submit button posts a message to showOkDialog, whose confirm dialog calls submit.
 * submit checks the text, builds a form and sends it asynchronously with OkHttp. The network
 * callback runs off the main thread, so it only posts outcomes to handler, which shows either a
 * success dialog that closes the activity or a toast with the error text. Pressing back asks for
 * confirmation while unsent text is present.
 */
package com.dm.dmmapnavigation.ui.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.ui.tool.AppVersionUtil;
import com.dm.dmmapnavigation.ui.tool.DialogUtil;
import com.dm.dmmapnavigation.ui.tool.ToastUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FeedbackActivity extends AppCompatActivity {
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Message codes passed from the network callback to handler.
     */
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_ERROR = 1;

    /**
     * Holds whichever dialog was shown last; each new dialog replaces the reference.
     */
    private AlertDialog alertDialog;

    /**
     * Bound to the main looper so the dialog is built on the UI thread. It ignores the message
     * contents and always shows the submit confirmation.
     */
    private Handler showOkDialog = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            alertDialog = DialogUtil.okCancelDialogBuilder(FeedbackActivity.this, "",
                    getString(R.string.feedback_report_tips), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submit();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }
    };

    /**
     * Turns outcomes from the OkHttp callback thread into UI on the main thread. msg.what selects
     * the case, and for RESULT_ERROR, msg.obj carries the text to show.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the user left has no window to show in.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            switch (msg.what){
                case RESULT_SUCCESS:
                    alertDialog = DialogUtil.singleButtonDialogBuilder(FeedbackActivity.this, "",
                            getString(R.string.feedback_report_ok),
                            getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The activity closes only after the user acknowledges
                                    // success.
                                    finish();
                                }
                            });
                    alertDialog.show();
                    break;
                case RESULT_ERROR:
                    ToastUtil.showToast(FeedbackActivity.this, (String) msg.obj);
                    break;
                default:
                    // Any other code shows the generic failure text.
                    ToastUtil.showToast(FeedbackActivity.this, getString(R.string.feedback_report_fail));
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_feedback);
        ButterKnife.bind(this);
        setTitle(R.string.string_feedback);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code in this message does not matter to showOkDialog; the message only
                // triggers the confirm dialog.
                showOkDialog.sendEmptyMessage(RESULT_SUCCESS);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A non-empty field makes leaving need confirmation. Confirming discards the text and
        // finishes; cancelling keeps the user on the page.
        if (!TextUtils.isEmpty(editText.getText().toString())){
            alertDialog = DialogUtil.okCancelDialogBuilder(this, "", getString(R.string.feedback_input_content_tips),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called from the confirm dialog on the main thread. Empty text and text over 500 characters
     * are rejected with a toast before any network work, so 500 characters are sent and 501 are
     * refused.
     */
    private void submit(){
        String feedback = editText.getText().toString();
        if (TextUtils.isEmpty(feedback)){
            ToastUtil.showToast(this, getString(R.string.feedback_input_content_empty));
            return;
        }
        if (feedback.length() > 500){
            ToastUtil.showToast(this, getString(R.string.feedback_input_content_limit_500));
            return;
        }
        String imei = "";
        // If reading the device identifier fails for any reason, or gives none, an empty value is sent, so the
        // submission still goes ahead.
        try {
            imei = AppVersionUtil.getImei(FeedbackActivity.this);
        } catch (Exception ignored){
        }

        // Form fields: the feedback text, the package and app name, the version code and SDK level
        // as strings, the device model and brand, and the identifier, or an empty string when it
        // is null.
        FormBody formBody = new FormBody.Builder()
                .add("feedback", feedback)
                .add("pm", "com.dm.dmmapnavigation")
                .add("name", getString(R.string.app_name))
                .add("vc", AppVersionUtil.getVersionCode() + "")
                .add("api", Build.VERSION.SDK_INT + "")
                .add("model", AppVersionUtil.getSystemModel())
                .add("vendor", AppVersionUtil.getDeviceBrand())
                .add("imei", imei == null ? "" : imei)
                .build();
        // The endpoint comes from the "feedback.url" system property, with a built-in address used
        // when the property is unset.
        Request request = new Request.Builder()
                .url(System.getProperty("feedback.url", "https://feedback-service.example/api/feedback.do"))
                .post(formBody)
                .build();

        // A new client is made for each submission. enqueue runs the call on OkHttp's threads,
        // which is why the callbacks post to handler instead of touching views.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = RESULT_ERROR;
                message.obj = getString(R.string.feedback_netword_error);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A reply counts as success only when its JSON "code" is 200; otherwise the
                // server's "result" string is shown. Any exception while reading or parsing is
                // reported as the network error text. That includes a body that is not JSON, and a
                // missing "code" field, which throws when unboxed for the comparison.
                try {
                    String bodyStr = response.body().string();
                    JSONObject json = JSONObject.parseObject(bodyStr);
                    if (json.getInteger("code") == 200){
                        handler.sendEmptyMessage(RESULT_SUCCESS);
                    } else {
                        Message message = new Message();
                        message.what = RESULT_ERROR;
                        message.obj = json.getString("result");
                        handler.sendMessage(message);
                    }
                } catch (Exception e){
                    Message message = new Message();
                    message.what = RESULT_ERROR;
                    message.obj = getString(R.string.feedback_netword_error);
                    handler.sendMessage(message);
                }
            }
        });

    }
}
