package app.audit;

import android.view.View;

import Util.AppUtil;
import Util.ToastUtil;

import java.util.HashMap;

/**
 * Click handler for the chart: a tap on a series highlights it and toasts its label and value, a
 * tap elsewhere restores every series color.
 */
class ChartClickListener2 implements View.OnClickListener {
    final ChartDataCallback2 host;
    final org.a.b_2 chart;
    final String[] keys;

    ChartClickListener2(ChartDataCallback2 callback, org.a.b_2 chart, String[] keys) {
        host = callback;
        this.chart = chart;
        this.keys = keys;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        org.a.b.c_2 seriesSelection = chart.getCurrentSeriesAndPoint();
        if (seriesSelection != null) {
            // Highlight the tapped series in black and show its value, restore the others' colors
            for (int i = 1; i <= host.owner.category.d(); i++) {
                if (((int) seriesSelection.c()) == i) {
                    // -16777216 is the ARGB int 0xFF000000, opaque black.
                    host.owner.category.a(i - 1).a(-16777216);
                    // Only isDraft values 6 to 9 toast; 8 and 9 take the label from keys[1] and
                    // keys[2], so keys must hold at least that many entries.
                    switch (host.owner.isDraft) {
                        case 6:
                            ToastUtil.show(host.owner.s(), (String) ((HashMap) host.owner.popup.get(i - 1)).get(keys[0]) + ":" + (host.owner.requester ? AppUtil.formatAmount(Double.valueOf(host.owner.custLayout.a(i - 1).b(0))) : "***"));
                            break;
                        case 7:
                            ToastUtil.show(host.owner.s(), (String) ((HashMap) host.owner.popup.get(i - 1)).get(keys[0]) + ":" + (host.owner.requester ? AppUtil.formatAmount(Double.valueOf(host.owner.custLayout.a(i - 1).b(0))) : "***"));
                            break;
                        case 8:
                            ToastUtil.show(host.owner.s(), (String) ((HashMap) host.owner.popup.get(i - 1)).get(keys[1]) + ":" + (host.owner.requester ? AppUtil.formatAmount(Double.valueOf(host.owner.custLayout.a(i - 1).b(0))) : "***"));
                            break;
                        case 9:
                            ToastUtil.show(host.owner.s(), (String) ((HashMap) host.owner.popup.get(i - 1)).get(keys[2]) + ":" + (host.owner.requester ? AppUtil.formatAmount(Double.valueOf(host.owner.custLayout.a(i - 1).b(0))) : "***"));
                            break;
                    }
                } else {
                    // Color index i % length matches the (i + 1) offset used in the reset loop
                    // below for the same 0-based entry.
                    host.owner.category.a(i - 1).a(BarChartFragment.colors[i % BarChartFragment.colors.length]);
                }
            }
            // Redraws the chart after the colors change; both branches end with it.
            chart.d();
            return;
        }
        for (int i = 0; i < host.owner.category.d(); i++) {
            host.owner.category.a(i).a(BarChartFragment.colors[(i + 1) % BarChartFragment.colors.length]);
        }
        chart.d();
    }
}
