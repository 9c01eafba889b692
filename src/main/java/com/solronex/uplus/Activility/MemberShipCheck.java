/*
 * Member card lookup form. Confirm needs at least one of card number, holder or phone. It then
 * opens MemberShipResult in choose mode with those values and the caller's order date. An OK
 * result with extras is passed back to this screen's caller under result code 300, and the screen
 * closes.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solronex.uplus.R;

public class MemberShipCheck extends BaseActivity implements View.OnClickListener {

    private EditText cardNoInput;
    private EditText cardHostInput;
    private EditText telphoneInput;
    private EditText passwordInput;

    private Button confirmButton;
    private Button cancelButton;

    /**
     * Binds the inputs and buttons, and routes both buttons to onClick.
     */
    private void initScanner() {
        this.cardNoInput = (EditText) findViewById(R.id.cardno);
        this.cardHostInput = (EditText) findViewById(R.id.cardhost);
        this.telphoneInput = (EditText) findViewById(R.id.telphone);

        this.confirmButton = (Button) findViewById(R.id.confirm);
        this.cancelButton = (Button) findViewById(R.id.cancle);

        this.passwordInput = (EditText) findViewById(R.id.password);

        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding the same Intent hands the chosen card's extras straight to whoever opened
        // this screen.
        if (resultCode == RESULT_OK && data.getExtras() != null) {
            setResult(300, data);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.confirm:

                // The request is refused only when all three inputs are empty; whitespace counts
                // as input.
                if ((cardNoInput.getText().toString().equals("")) && (cardHostInput.getText().toString().equals("")) && (telphoneInput.getText().toString().equals(""))) {
                    Util.ToastUtil.show(this, "必须输入卡号，持卡人，手机号中的其中一项");
                } else {
                    Intent intent = new Intent(this, MemberShipResult.class);
                    intent.putExtra("unit", "");
                    intent.putExtra("cardno", this.cardNoInput.getText().toString());
                    intent.putExtra("cardhost", this.cardHostInput.getText().toString());
                    intent.putExtra("telphone", this.telphoneInput.getText().toString());

                    // Copied from the intent that opened this screen, so it is null when that
                    // intent had none.
                    intent.putExtra("orderdate", getIntent().getStringExtra("orderdate"));
                    intent.putExtra("ischoose", true);

                    startActivityForResult(intent, 0);
                }

                break;
            case R.id.cancle:

                finish();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = "会员卡选择";
        showRightButton = false;
        setContentView(R.layout.activity_membership_check);
        // Must follow setContentView, because the views are looked up in that layout.
        initScanner();
    }
}
