package Util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Carries a list of document or goods rows (HashMap rows) between screens in an Intent or Bundle.
 */
public class OrderListParcel implements Parcelable {
    private ArrayList list;

    public static final Parcelable.Creator<OrderListParcel> CREATOR = new OrderListParcelCreator();

    public OrderListParcel() {
    }

    OrderListParcel(Parcel in) {
        list = (ArrayList) in.readSerializable();
    }

    public ArrayList getList() {
        return list;
    }

    public void setList(ArrayList list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written as one Serializable, so every row and value in it must be
        // Serializable; a null list reads back as null.
        dest.writeSerializable(list);
    }
}
