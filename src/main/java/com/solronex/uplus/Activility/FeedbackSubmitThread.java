/*
 * Sends feedback to the server's FeedBack.asmx SOAP service on a background thread using ksoap2.
 * It builds an AddFeedBack request from two values: the phone number stored under "telnumber" in
 * default shared preferences and the text in contentEdit. It then calls the service and reads the
 * first property of the response. Results are passed to Feedback's handler as message 10086 with
 * user-facing text, so the UI thread can show them. A successful send also finishes the activity.
 */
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
        try {
            org.ksoap2.serialization.SoapObject request = new org.ksoap2.serialization.SoapObject("http://tempuri.org/",
                    "AddFeedBack");
            request.addProperty("mobile", PreferenceManager.getDefaultSharedPreferences(clickListener.feedback).getString("telnumber",
                    ""));
            request.addProperty("feedContent", clickListener.feedback.contentEdit.getText().toString());
            org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER10);
            envelope.bodyOut = request;
            // Setting dotNet makes ksoap2 format the request for a .NET-style web service.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            org.ksoap2.transport.HttpTransportSE transport = new org.ksoap2.transport.HttpTransportSE(BaseApplication.getServerUrl() + "/FeedBack.asmx");
            transport.call("http://tempuri.org/AddFeedBack", envelope);
            org.ksoap2.serialization.SoapObject response = (org.ksoap2.serialization.SoapObject) envelope.bodyIn;
            String result = response.getProperty(0).toString();
            // With a null handler nothing is reported and the activity is not finished, even when
            // the server accepted the feedback.
            if (clickListener.feedback.handler != null) {
                // Success means the response text contains "true" anywhere.
                if (result.contains("true")) {
                    clickListener.feedback.handler.obtainMessage(10086, "感谢你的反馈，我们已经收到你的意见和建议").sendToTarget();
                    clickListener.feedback.finish();
                } else {
                    clickListener.feedback.handler.obtainMessage(10086, "反馈失败！").sendToTarget();
                }
            }
        } catch (Exception e) {
            // Any failure here (network, SOAP fault, missing property or cast) reports the same
            // "反馈失败！" text as a rejected submission.
            e.printStackTrace();
            if (clickListener.feedback.handler != null) {
                clickListener.feedback.handler.obtainMessage(10086, "反馈失败！").sendToTarget();
            }
        }
    }
}
