/*
 * Lets Android rebuild OrderListParcel objects: createFromParcel reads the list through the
 * package-private Parcel constructor, and newArray sizes the arrays used for batches.
 */
package Util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an OrderListParcel from a Parcel.
 */
class OrderListParcelCreator implements Parcelable.Creator<OrderListParcel> {
    @Override
    public OrderListParcel createFromParcel(Parcel source) {
        return new OrderListParcel(source);
    }

    @Override
    public OrderListParcel[] newArray(int size) {
        return new OrderListParcel[size];
    }
}
