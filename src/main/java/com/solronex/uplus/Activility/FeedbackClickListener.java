/*
 * Handles the feedback button. With non-empty content it calls Feedback.submit and starts a
 * FeedbackSubmitThread to send the text. With empty content it only shows a toast asking for
 * input; text made only of spaces still counts as non-empty.
 */
package com.solronex.uplus.Activility;

import android.view.View;

import Util.ToastUtil;

/**
 * "反馈"按钮被按下时触发/验证条件——Feedback
 */
class FeedbackClickListener implements View.OnClickListener {
    final Feedback feedback;

    FeedbackClickListener(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onClick(View view) {
        if (!feedback.contentEdit.getText().toString().equals("")) {
            feedback.submit();
            new FeedbackSubmitThread(this).start();
        } else {
            ToastUtil.show(feedback, "请先输入反馈内容！");
        }
    }
}
