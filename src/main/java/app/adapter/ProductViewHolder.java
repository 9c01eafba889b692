/*
 * Caches the views of one product row for a DocAddAdapter in a RecyclerView. All lookups happen
 * once in the constructor, so binding does not repeat findViewById. The fields are package-private
 * so other classes in the package can fill them and attach listeners. owner links back to the
 * adapter that created the holder, and listeners such as MenuClickListener reach adapter state
 * through it.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solronex.uplus.R;

final class ProductViewHolder extends RecyclerView.ViewHolder {

    TextView nameText;
    EditText numberInput;
    TextView moneyText;
    TextView numberText;
    TextView priceText;
    TextView unitText;
    ImageButton moreButton;
    LinearLayout mainLayout;
    LinearLayout numberLayout;
    TextView availableText;
    /**
     * The adapter that built this holder; it is the only field fixed at construction.
     */
    final DocAddAdapter owner;

 public ProductViewHolder(DocAddAdapter owner, View itemView) {

        // Must come first: RecyclerView.ViewHolder rejects a null itemView, and the lookups below
        // search inside it.
        super(itemView);
        this.owner = owner;
        nameText = (TextView) itemView.findViewById(R.id.pro_name);
        numberInput = (EditText) itemView.findViewById(R.id.number_value);
        moneyText = (TextView) itemView.findViewById(R.id.money_value);
        numberText = (TextView) itemView.findViewById(R.id.number);
        priceText = (TextView) itemView.findViewById(R.id.price);
        unitText = (TextView) itemView.findViewById(R.id.unit);
        moreButton = (ImageButton) itemView.findViewById(R.id.more);
        mainLayout = (LinearLayout) itemView.findViewById(R.id.mainlayout);
        numberLayout = (LinearLayout) itemView.findViewById(R.id.numberlayout);
        availableText = (TextView) itemView.findViewById(R.id.availablenum);
    }

}
