/*
 * Lists contact rows (HashMaps indexed through the setKeys array) with company, name, phones and
 * address, plus buttons to text, call and share. displayMode decides which key indexes fill the
 * fields and which listener classes the buttons get. When it is true, the fields use keys 1, 2, 3,
 * 6 and 7 and a fixed "联系人地址" key; when it is false, they use keys 2 through 7. addRow keeps rows
 * unique by map equality, or in multi-select mode replaces a row with the same keys[0] value or
 * inserts the new row at a computed index. One PopupHelper, built with the phone layout, serves
 * every row's call button.
 */
package app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
     /**
      * Package-private so the click listener classes can read a row by its position.
      */
     ArrayList rows=new ArrayList();
    Context context;
    /**
     * Must be set before addRow, getView or getBundle; display mode reads up to keys[7], so the
     * array needs at least eight entries.
     */
    String[] keys;
    private boolean displayMode;
    private boolean multiSelect=false;
    /**
     * A single popup shared by all rows; each call click installs a new click listener on it
     * before showing it, so the most recently opened row decides what gets dialed.
     */
    Util.PopupHelper phonePopup;

    public CustomerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        phonePopup = new Util.PopupHelper(context);
        phonePopup.setContentLayout(R.layout.poptelphone);
    }

    public Bundle getBundle(int position) {
        Bundle bundle = new Bundle();
        HashMap item = getRow(position);
        // Each value is cast to String, and the key array itself goes under "keyword" so the
        // receiver knows the field order.
        for (String key : keys) bundle.putString(key, (String) item.get(key));
        bundle.putStringArray("keyword", keys);
        return bundle;
    }
    public void addRow(HashMap row){
        boolean contain=false;
        if(multiSelect){
            // Starts at the end, so a row is appended if the loop never moves it.
            int position=rows.size();
            for(int i=0;i<rows.size();i++){
                HashMap hashMap=(HashMap)rows.get(i);
                // Rows match on the String value of keys[0]; a match is replaced in place and the
                // scan stops without an insert.
                if(((String)hashMap.get(keys[0])).equals(row.get(keys[0]))){
                    rows.set(i,row);
                    contain=true;
                    notifyDataSetChanged();
                    break;
                }
                else if(Util.AppUtil.toInt(hashMap.get(keys[0]))<Util.AppUtil.toInt(row.get(keys[0])))
                    position=i;
            }
            if(!contain){
                rows.add(position,row);
                notifyDataSetChanged();
            }

        }
        else{
            // HashMap.contains compares entries, so a row with identical contents is not added a
            // second time.
            if(!rows.contains(row)) {
                rows.add(row);
                notifyDataSetChanged();
            }
        }
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }
    public void setKeys(String[] keys) {
        this.keys = keys;
    }

    public void setDisplayMode(boolean displayMode) {
        this.displayMode = displayMode;
    }

    public HashMap getRow(int position) {
        return (HashMap) rows.get(position);
    }

    public void clear(){
        rows.clear();
        notifyDataSetChanged();
    }
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return getRow(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike the other adapters, the id here is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        CustomerHolder holder;
        // Holder pattern: views are looked up once per inflated row and stored in the tag, and
        // reused views read them back with getTag.
        if (convertView == null) {
            view = inflater.inflate((R.layout.custer_item), parent, false);
            holder=new CustomerHolder(this);
            holder.companyText = (TextView) view.findViewById(R.id.comp);
            holder.nameText = (TextView) view.findViewById(R.id.name);
            holder.telText = (TextView) view.findViewById(R.id.tel);
            holder.phoneText = (TextView) view.findViewById(R.id.phone);
            holder.smsButton = (TextView) view.findViewById(R.id.mms);
            holder.callButton = (TextView) view.findViewById(R.id.tell);
            holder.addressText = (TextView) view.findViewById(R.id.address);
            holder.shareButton = (TextView) view.findViewById(R.id.share);
            view.setTag(holder);
        }
        else{
            view = convertView;
            holder=(CustomerHolder)view.getTag();
        }
        // The two branches must stay consistent with their listeners: this one pairs keys[3] and
        // keys[7] with the phone fields, and the other branch uses keys[5] and keys[6].
        if(displayMode) {
            holder.companyText.setText((String) ((HashMap) rows.get(position)).get(keys[1]));
            holder.addressText.setText(Util.ApiHelper.joinValues(new String[]{"地址:", (String) ((HashMap) rows.get(position)).get("联系人地址")}));
            // Name line is the keys[6] value, ":", then the keys[2] value.
            holder.nameText.setText(Util.ApiHelper.joinValues(new String[]{(String) ((HashMap) rows.get(position)).get(keys[6]), ":", (String) ((HashMap) rows.get(position)).get(keys[2])}));
            holder.phoneText.setText(Util.ApiHelper.joinValues(new String[]{"电话:", (String) ((HashMap) rows.get(position)).get(keys[3])}));
            holder.telText.setText(Util.ApiHelper.joinValues(new String[]{"手机:", (String) ((HashMap) rows.get(position)).get(keys[7])}));
            // These listeners read keys[3] as "电话" and keys[7] as "手机", matching the fields set
            // just above.
            holder.smsButton.setOnClickListener(new CustomerSmsClickListener(this, position));
            holder.callButton.setOnClickListener(new CustomerCallClickListener(this, position, holder));
            holder.shareButton.setOnClickListener(new CustomerShareClickListener(this, position));
        }
        else{
            holder.companyText.setText((String) ((HashMap) rows.get(position)).get(keys[2]));
            // In this mode the labels are the key names themselves, not fixed Chinese prefixes.
            holder.addressText.setText(Util.ApiHelper.joinValues(new String[]{keys[7], ":", (String) ((HashMap) rows.get(position)).get(keys[7])}));
            holder.nameText.setText(Util.ApiHelper.joinValues(new String[]{(String) ((HashMap) rows.get(position)).get(keys[3]), ":", (String) ((HashMap) rows.get(position)).get(keys[4])}));
            holder.phoneText.setText(Util.ApiHelper.joinValues(new String[]{keys[5], ":", (String) ((HashMap) rows.get(position)).get(keys[5])}));
            holder.telText.setText(Util.ApiHelper.joinValues(new String[]{keys[6], ":", (String) ((HashMap) rows.get(position)).get(keys[6])}));
            // The Alt listeners read keys[5] and keys[6], matching the phone and tel fields of
            // this branch.
            holder.smsButton.setOnClickListener(new CustomerAltSmsClickListener(this, position));
            holder.callButton.setOnClickListener(new CustomerAltCallClickListener(this, position, holder));
            holder.shareButton.setOnClickListener(new ShareClickListener(this, position));
        }



        return view;
    }
}
