package com.solronex.uplus.Activility;

import android.preference.PreferenceManager;

/**
 * 异步请求——Feedback
 */
class FeedbackSubmitThread extends Thread {
    final FeedbackClickListener clickListener;

    FeedbackSubmitThread(FeedbackClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // Runs on its own thread; results reach the screen through handler message 10086.
        try {
            org.b.a.i request = new org.b.a.i("http://tempuri.org/",
                    "AddFeedBack");
            // The phone number comes from the default shared preferences, or "" when none is
            // stored.
            request.b("mobile", PreferenceManager.getDefaultSharedPreferences(clickListener.feedback).getString("telnumber",
                    ""));
            request.b("feedContent", clickListener.feedback.contentEdit.getText().toString());
            org.b.a.k envelope = new org.b.a.k(100);
            envelope.b = request;
            envelope.q = true;
            envelope.a(request);
            org.b.b.b_2 transport = new org.b.b.b_2("http://service.example/FeedBack.asmx");
            transport.a("http://tempuri.org/AddFeedBack", envelope);
            org.b.a.i response = (org.b.a.i) envelope.a;
            String result = response.a_(0).toString();
            // A null handler means no message is shown, though the request has still been sent.
            if (clickListener.feedback.handler != null) {
                // Any reply whose first property contains "true" counts as success and closes the
                // page.
                if (result.contains("true")) {
                    clickListener.feedback.handler.obtainMessage(10086, "感谢你的反馈，我们已经收到你的意见和建议").sendToTarget();
                    clickListener.feedback.finish();
                } else {
                    clickListener.feedback.handler.obtainMessage(10086, "反馈失败！").sendToTarget();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (clickListener.feedback.handler != null) {
                clickListener.feedback.handler.obtainMessage(10086, "反馈失败！").sendToTarget();
            }
        }
    }
}
