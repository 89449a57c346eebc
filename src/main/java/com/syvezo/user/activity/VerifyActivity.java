package com.syvezo.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syvezo.common.utils.ToastUtils;
import com.syvezo.taian.R;

/**
 * Asks for the phone number to verify; OK returns it in extra "phone".
 */
public class VerifyActivity extends Activity {
    private EditText phoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        phoneText = (EditText) findViewById(R.id.verify_phone);
    }

    /** Click handler of the OK button. */
    public void ok(View view) {
        String phone = phoneText.getText().toString();
        if (phone.isEmpty()) {
            ToastUtils.showToast(R.string.toast_input_phone);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("phone", phone));
        finish();
    }
}
