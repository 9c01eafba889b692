/*
 * Opens a detail screen for one ranking row. New-member rows open a member list, with a query type
 * set only for this-month rows. Every other row opens a general ranking screen that gets the type
 * name, the period, request number 43 and a title built from both.
 */
package app.audit;

import android.content.Intent;
import android.view.View;

import com.solronex.uplus.Activility.RankingMore;
import com.solronex.uplus.Activility.RankingNewMember;

import java.util.HashMap;

class RankItemClickListener implements View.OnClickListener {
    final RankFragment fragment;
    final HashMap row;

    RankItemClickListener(RankFragment fragment, HashMap row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (((String) row.get(fragment.keys[1])).contains("新增会员")) {
            Intent intent = new Intent(fragment.getActivity(), RankingNewMember.class);
            intent.putExtra("type", 17);
            // Without this extra the member list is opened with no query type at all.
            if (((String) row.get(fragment.keys[0])).contains("本月")) {
                intent.putExtra("QueryType", 2);
            }
            intent.putExtra("title", "新增会员列表");
            fragment.startActivity(intent);
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), RankingMore.class);
        intent.putExtra("typename", (String) row.get(fragment.keys[1]));
        intent.putExtra("datelimit", (String) row.get(fragment.keys[0]));
        // The title is the period, then the type name with "最大" and "最多" removed, then "排行". For
        // period P and type name "最多X", the title is P + "X" + "排行".
        intent.putExtra("title", ((String) row.get(fragment.keys[0])) + ((String) row.get(fragment.keys[1])).replace("最大", "").replace("最多", "") + "排行");
        intent.putExtra("callno", 43);
        fragment.startActivity(intent);
    }
}
