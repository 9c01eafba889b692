/*
 * Shows the feedback screen. onCreate inflates the layout and keeps the content field. It wires
 * the submit button to a FeedbackClickListener that is given this activity. submit only shows the
 * loading indicator.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.solronex.uplus.R;

/**
 * 意见反馈：内容经 FeedbackSubmitThread 提交，结果由 handler(10086) 提示
 */
public class Feedback extends BaseActivity {
	/**
	 * Kept as a field so code outside onCreate can read the typed feedback.
	 */
	EditText contentEdit;

	/**
	 * 提交前显示加载提示
	 */
	void submit() {
		showLoading(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = "意见反馈";
		showRightButton = false;
		setContentView(R.layout.feedback);
		contentEdit = (EditText) findViewById(R.id.content);
		Button submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(new FeedbackClickListener(this));
	}
}
