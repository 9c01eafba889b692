/*
 * Opens the RankingMore screen for one goods row. It passes the type name from column 5, the
 * period from column 4, a built title and call number 44.
 */
package app.audit;

import android.content.Intent;
import android.view.View;

import com.solronex.uplus.Activility.RankingMore;

import java.util.HashMap;

class GoodsRankingClickListener implements View.OnClickListener {
    final GoodsRankingFragment owner;
    final HashMap rowData;

    GoodsRankingClickListener(GoodsRankingFragment goodsRankingFragment, HashMap map) {
        this.owner = goodsRankingFragment;
        this.rowData = map;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.getActivity(), RankingMore.class);

        intent.putExtra("typename", (String) rowData.get(owner.columnNames[5]));
        intent.putExtra("datelimit", (String) rowData.get(owner.columnNames[4]));
        // The title is the period, then the type name with "最大" and "最多" removed, then "排行"; e.g.
        // period P and type "最大X" give "PX排行".
        String title = ((String) rowData.get(owner.columnNames[4]))
                + ((String) rowData.get(owner.columnNames[5])).replace("最大", "").replace("最多", "") + "排行";
        intent.putExtra("title", title);
        intent.putExtra("callno", 44);
        owner.startActivity(intent);
    }
}
