package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

/**
 * Shows cards in two layouts; member mode adds a radio selection tracked by selectedPosition.
 */
public class MemberCardAdapter extends BaseRecordAdapter {

	private boolean memberMode;
	
	/**
	 * -1 means nothing selected; only one row can be selected at a time.
	 */
	int selectedPosition = -1;
	
	public MemberCardAdapter(Context context) {
		super(context);
	}
	
	
	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public void bindView(final int position, final RowViewHolder holder) {
		if (memberMode) {
			holder.a.setText(Util.StringUtil.joinValues("卡号:", (String) getRow(position).get("卡号")));
			holder.e.setText(Util.StringUtil.joinValues("名称:", (String) getRow(position).get("会员卡名称")));	
			holder.b.setVisibility(View.VISIBLE);
			holder.b.setText(Util.StringUtil.joinValues("持卡人:", (String) rows.get(position).get(headers[1])));
			holder.i.setVisibility(View.VISIBLE);
			holder.c.setText(Util.StringUtil.joinValues("卡类型:", (String) getRow(position).get("卡类型")));
			holder.d.setText("查看详情");
			holder.d.setGravity(Gravity.END);
			holder.d.setTextColor(Color.BLUE);
			holder.f.setText(Util.StringUtil.joinValues("有效折扣:", (String) getRow(position).get("通用折扣率")));
			holder.g.setVisibility(View.GONE);
			String name = Util.StringUtil.joinValues("状态:", (String) rows.get(position).get("s_SybName"));
			SpannableString spStat = new SpannableString(name);
			// Any status other than "使用" is painted red after the colon, starting one character
			// past ":".
			if(!"使用".equals(getRow(position).get("s_SybName"))){
				spStat.setSpan(
					new ForegroundColorSpan(Color.RED), 
						name.indexOf(":")+1, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.h.setText(spStat);
			holder.h.setGravity(Gravity.END);
			
			// Checked state comes from selectedPosition rather than the view so recycled rows show
			// the correct selection.
			holder.i.setChecked(selectedPosition == position);
			holder.i.setOnClickListener(new RadioCheckListener(this, position));
			holder.d.setOnClickListener(new MemberDetailClickListener(this, position));
			// Tapping the whole row toggles the radio just like tapping the radio itself.
			holder.m.setOnClickListener(new CardToggleListener(this, holder, position));
		} else {
			// Non-member mode needs headers of length at least 12 since index 11 is read.
			holder.a.setText(Util.StringUtil.joinValues("卡号:", (String) rows.get(position).get(headers[10])));
			holder.c.setText(Util.StringUtil.joinValues(headers[4], ":", (String) rows.get(position).get(headers[4])));
			
			String status = Util.StringUtil.joinValues("状态:", (String) rows.get(position).get("状态"));
			SpannableString s2 = new SpannableString(status);
			if(!"使用".equals(rows.get(position).get("状态"))){
				s2.setSpan(
					new ForegroundColorSpan(Color.RED), 
						status.indexOf(":")+1, status.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.g.setText(s2);
			
			holder.b.setVisibility(View.VISIBLE);
			holder.b.setText(Util.StringUtil.joinValues("名称:", (String) rows.get(position).get(headers[11])));	
			holder.e.setText(Util.StringUtil.joinValues(headers[5], ":", (String) rows.get(position).get(headers[5])));
			holder.d.setText(Util.StringUtil.joinValues(headers[6], ":", (String) rows.get(position).get(headers[6])));
			holder.f.setVisibility(View.GONE);
			holder.h.setVisibility(View.GONE);
		}
	}
	
	public void setMemberMode(boolean memberMode) {
		this.memberMode = memberMode;
	}
}
