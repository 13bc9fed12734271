/*
 * Asks the user for one piece of text and returns it trimmed under "input" with result code 5002.
 * onCreate finds the views, binds the back and finish buttons, and then applies the intent extras
 * "initial", "hint", "buttonTxt" and "minLines". The setup steps and submit are protected, so a
 * subclass can change any one of them while keeping this order.
 */
package com.sylatia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;

public class SimpleTextInputActivity extends Activity implements View.OnClickListener {
    protected Context context;
    protected EditText inputField;

    private ImageView backButton;
    private Button finishButton;

    /**
     * Empty "initial" or "hint" strings are skipped. Without "minLines" the field is single-line.
     * With a value above 1, for example 4, the field gets four lines and its text starts at the
     * top rather than the vertical centre.
     */
    protected void applyIntentExtras() {
        if (getIntent().hasExtra("initial")) {
            String init = getIntent().getStringExtra("initial");
            if (!TextUtils.isEmpty(init)) {
                inputField.setText(init);
            }
        }
        if (getIntent().hasExtra("hint")) {
            String hint = getIntent().getStringExtra("hint");
            if (!TextUtils.isEmpty(hint)) {
                inputField.setHint(hint);
            }
        }
        if (getIntent().hasExtra("buttonTxt")) {
            finishButton.setText(getIntent().getStringExtra("buttonTxt"));
        }
        if (getIntent().hasExtra("minLines")) {
            int minLines = getIntent().getIntExtra("minLines", 1);
            inputField.setMinLines(minLines);
            if (minLines > 1) {
                inputField.setGravity(Gravity.TOP);
            }
        } else {
            inputField.setSingleLine();
        }
    }

    /**
     * The text is trimmed first, so input made only of spaces counts as empty.
     */
    protected boolean hasContent() {
        String input = inputField.getText().toString().trim();
        return !TextUtils.isEmpty(input);
    }

    protected void initViews() {
        // title
        ((TextView) findViewById(R.id.txt_page_title)).setVisibility(View.GONE);

        backButton = (ImageView) findViewById(R.id.img_back);
        inputField = (EditText) findViewById(R.id.edit_input);
        finishButton = (Button) findViewById(R.id.btn_finish);
    }

    protected void bindListeners() {
        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    /**
     * With empty input nothing happens and the page stays open. Callers must check for result code
     * 5002 to read "input".
     */
    protected void submit() {
        if (hasContent()) {
            String input = inputField.getText().toString().trim();
            Intent result = new Intent();
            result.putExtra("input", input);
            setResult(5002, result);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Finishing without setResult leaves the activity's default cancelled result for
                // the caller.
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            case R.id.btn_finish:
                submit();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_simple_text_input);
        initViews();
        bindListeners();
        // Runs after initViews because it writes to inputField and finishButton.
        applyIntentExtras();
    }
}
