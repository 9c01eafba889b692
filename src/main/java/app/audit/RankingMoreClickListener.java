/*
 * Opens the RankingMore screen for one RankingFragment row. It passes the type name from keys[1],
 * the period from keys[0], a title and call number 42.
 */
package app.audit;

import android.content.Intent;
import android.view.View;

import com.solronex.uplus.Activility.RankingMore;

import java.util.HashMap;

class RankingMoreClickListener implements View.OnClickListener {
    final RankingFragment owner;
    final HashMap rowData;

    RankingMoreClickListener(RankingFragment owner, HashMap rowData) {
        this.owner = owner;
        this.rowData = rowData;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.getActivity(), RankingMore.class);


        intent.putExtra("typename", (String) rowData.get(owner.keys[1]));
        intent.putExtra("datelimit", (String) rowData.get(owner.keys[0]));
        // The title is the period, then the type name with "最大" and "最多" stripped, then "排行".
        String title = ((String) rowData.get(owner.keys[0]))
                + ((String) rowData.get(owner.keys[1])).replace("最大", "").replace("最多", "") + "排行";
        intent.putExtra("title", title);
        intent.putExtra("callno",42);
        owner.startActivity(intent);



    }
}
