/*
 * Binds membership card rows in one of two layouts, chosen by memberMode. In member mode, each row
 * shows card fields read by fixed keys, a details link and a check box. Only one row is selected
 * at a time, tracked in selectedPosition. The check box and money-area listeners update it before
 * a refresh that rebinds every row. In the other mode, fields are read by header index and no
 * selection is kept. In both modes the status text turns red unless its value is "使用".
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

public class MemberCardAdapter extends BaseRecordAdapter {

	private boolean memberMode;
	
	/**
	 * Index of the one selected row, or -1 for none. It is package-private so the click listeners
	 * can write to it.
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
			holder.productName.setText(Util.ApiHelper.joinValues("卡号:", (String) getRow(position).get("卡号")));
			holder.type.setText(Util.ApiHelper.joinValues("名称:", (String) getRow(position).get("会员卡名称")));	
			holder.unit.setVisibility(View.VISIBLE);
			holder.unit.setText(Util.ApiHelper.joinValues("持卡人:", (String) getRow(position).get(headers[1])));
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.orderType.setText(Util.ApiHelper.joinValues("卡类型:", (String) getRow(position).get("卡类型")));
			holder.spec.setText("查看详情");
			holder.spec.setGravity(Gravity.END);
			holder.spec.setTextColor(Color.BLUE);
			holder.number.setText(Util.ApiHelper.joinValues("有效折扣:", (String) getRow(position).get("通用折扣率")));
			holder.price.setVisibility(View.GONE);
			String name = Util.ApiHelper.joinValues("状态:", (String) getRow(position).get("s_SybName"));
			SpannableString spStat = new SpannableString(name);
			// Any value other than exactly "使用", including a missing one, turns the text red from
			// just past the first ':' to the end.
			if(!"使用".equals(getRow(position).get("s_SybName"))){
				spStat.setSpan(
					new ForegroundColorSpan(Color.RED), 
						name.indexOf(":")+1, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.totalMoney.setText(spStat);
			holder.totalMoney.setGravity(Gravity.END);
			
			// New listeners are made on each bind because a recycled holder can show a different
			// position. Checking against selectedPosition keeps at most one box checked.
			holder.checkBox.setChecked(selectedPosition == position);
			holder.checkBox.setOnClickListener(new RadioCheckListener(this, position));
			holder.spec.setOnClickListener(new MemberDetailClickListener(this, position));
			holder.moneyLayout.setOnClickListener(new CardToggleListener(this, holder, position));
		} else {
			// This layout reads the card number and name from headers[10] and headers[11], so
			// headers needs at least 12 entries.
			holder.productName.setText(Util.ApiHelper.joinValues("卡号:", (String) getRow(position).get(headers[10])));
			holder.orderType.setText(Util.ApiHelper.joinValues(headers[4], ":", (String) getRow(position).get(headers[4])));
			
			String status = Util.ApiHelper.joinValues("状态:", (String) getRow(position).get("状态"));
			SpannableString s2 = new SpannableString(status);
			if(!"使用".equals(getRow(position).get("状态"))){
				s2.setSpan(
					new ForegroundColorSpan(Color.RED), 
						status.indexOf(":")+1, status.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.price.setText(s2);
			
			holder.unit.setVisibility(View.VISIBLE);
			holder.unit.setText(Util.ApiHelper.joinValues("名称:", (String) getRow(position).get(headers[11])));	
			holder.type.setText(Util.ApiHelper.joinValues(headers[5], ":", (String) getRow(position).get(headers[5])));
			holder.spec.setText(Util.ApiHelper.joinValues(headers[6], ":", (String) getRow(position).get(headers[6])));
			holder.number.setVisibility(View.GONE);
			holder.totalMoney.setVisibility(View.GONE);
		}
	}
	
	public void setMemberMode(boolean memberMode) {
		this.memberMode = memberMode;
	}
}
