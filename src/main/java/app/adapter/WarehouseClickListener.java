/*
 * Opens EDchoiceActivility as a warehouse picker for one row of a GoodBatchAdapter list, started
 * through the host GoodsBatchfilter so the result returns there.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.solronex.uplus.Activility.EDchoiceActivility;
import com.solronex.uplus.Activility.GoodsBatchfilter;

/**
 * 打开仓库选择列表，结果以 position 作为请求码返回。
 */
class WarehouseClickListener implements View.OnClickListener {
    final GoodBatchAdapter host;
    final int position;

    WarehouseClickListener(GoodBatchAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The row position is the request code, so the result reaching the host carries it and
        // identifies which row the chosen warehouse belongs to.
        Intent intent = new Intent(host.context, EDchoiceActivility.class);
        intent.putExtra("callno", 62);
        intent.putExtra("title", "仓库选择列表");
        intent.putExtra("includestop", 0);
        ((GoodsBatchfilter) host.context).startActivityForResult(intent, position);
    }
}
