/*
 * Search form for member cards. Searching passes the four text fields as extras to
 * MemberShipResult without "ischoose", so that screen opens in list mode. The unit field can be
 * filled by picking a business from Customer_Manage, and reset clears all four fields.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solronex.uplus.R;

public class MemberShipSearch extends BaseActivity implements View.OnClickListener{

	private EditText businessEdit;
	private EditText telphoneEdit;
	private EditText cardNoEdit;
	private EditText cardHostEdit;
	private Button searchButton;
	private Button resetButton;
	
	private void initViews(){
		businessEdit = (EditText) findViewById(R.id.business);
		telphoneEdit = (EditText) findViewById(R.id.telphone);
		cardNoEdit = (EditText) findViewById(R.id.cardno);
		cardHostEdit = (EditText) findViewById(R.id.cardhost);
		searchButton = (Button) findViewById(R.id.search);
		resetButton = (Button) findViewById(R.id.reset);
		
		searchButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		findViewById(R.id.contactlayout).setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1, not RESULT_OK, carries the chosen business, and its name under "名称"
		// fills the unit field.
		if(resultCode==1){
			Bundle businessInfo = data.getExtras();
			if(businessInfo!=null)
				businessEdit.setText(businessInfo.getString("名称"));
		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.search){
			Intent search = new Intent(this,MemberShipResult.class);
			search.putExtra("unit", businessEdit.getText().toString());
			search.putExtra("cardno", cardNoEdit.getText().toString());
			search.putExtra("cardhost", cardHostEdit.getText().toString());
			search.putExtra("telphone", telphoneEdit.getText().toString());
			startActivity(search);
		}else if(view.getId() == R.id.contactlayout){
			// Opens Customer_Manage in choice mode for business type 3; request code 0 is not
			// checked when the result comes back.
			Intent contact = new Intent(this,Customer_Manage.class);
			contact.putExtra("Custchoice",true);
        	contact.putExtra("title","往来单位列表");
			contact.putExtra("custtype",3);
			startActivityForResult(contact, 0);
		}else if(view.getId()==R.id.reset){
			businessEdit.setText("");
			cardNoEdit.setText("");
			cardHostEdit.setText("");
			telphoneEdit.setText("");
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFilter = false;
		showRightButton = false;
		titleClickable = false;
		title = "会员卡查询";
		// The layout must be set before initViews, which looks up every field and button by id.
		setContentView(R.layout.activity_membershi_search);
		initViews();
	}

}
