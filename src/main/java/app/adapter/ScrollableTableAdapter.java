/*
 * Base for tables with a fixed left column and a horizontally scrolling right part. The column
 * header, the optional summary header and every row each have their own BothmoveScrollView, and
 * all of them are kept at one offset. Subclasses fill rows in bindRow; this base recycles row
 * views, sizes the cells, highlights the selected row and sends clicks to onRowSelected. Call
 * setColumnWidth and setLayoutWeight before bindHeaderView, bindScrollHeader and the first
 * getView, because sizes are applied only when views are built. Call bindHeaderView before
 * setTitles, and call setListView before any scrolling.
 */
package app.adapter;

import MyView.BothmoveScrollView;
import MyView.ScrollListener;

import Util.AppUtil;
import Util.DataLoader;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ScrollableTableAdapter extends BaseAdapter implements ScrollListener
{
    /**
     * -1 means no row is selected; the two click listeners write this field.
     */
    int selectedPosition = -1;
    private LayoutInflater inflater;
    /**
     * Scroll view of the column header, set in bindHeaderView; ScrollSyncListener reads its offset
     * as the reference position.
     */
    BothmoveScrollView headerScrollView;
    /**
     * Scroll view of the summary header; it stays null until bindScrollHeader, hence the null
     * check when scrolling.
     */
    private BothmoveScrollView titleScrollView;
    private Context context;
    private ListView listView;
    protected String[] titles;
    /**
     * The nine column-header cells; setTitles shows one cell per title.
     */
    protected TextView[] fixedCells;
    /**
     * Seven summary cells, one for each scrolling column of the header.
     */
    protected TextView[] summaryCells;
    protected View rightHeader;
    /**
     * Each scrolling cell gets a fifth of this width; for example, 1000 gives 200-pixel cells, and
     * the seven cells then span 1400 pixels inside their scroll view.
     */
    protected int columnWidth;
    protected boolean showAmount;
    protected boolean showCost;
    /**
     * Stored for subclasses; this class never reads it.
     */
    protected int displayMode = 0;
    /**
     * Weight of the fixed title column within its LinearLayout, 2 by default.
     */
    private int layoutWeight = 2;
    protected View leftHeader;
    protected ArrayList items;
    
    public ScrollableTableAdapter(Context ctx)
    {
        this.items = new ArrayList();
        this.context = ctx;
        this.inflater = ((LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.fixedCells = new TextView[9];
        this.summaryCells = new TextView[7];
        // Loads the "ordergoods" permissions; PermissionCallback3 sets showAmount and showCost
        // when the result arrives, so anything bound before that sees both as false.
        DataLoader dl = new DataLoader(context, "ordergoods");
        dl.load(new PermissionCallback3(ScrollableTableAdapter.this));
    }
    
    /**
     * Called at the end of every getView with a possibly recycled holder, so it must set every
     * cell it uses.
     */
    public abstract void bindRow(ItemHolder holder, int position);
    
    public void bindScrollHeader(View header)
    {

        this.rightHeader = header;
		// In the summary header the number cell is hidden and the name cell becomes the 合计 label.
		header.findViewById(R.id.accountno).setVisibility(View.GONE);
        LinearLayout titleColumn = (LinearLayout)header.findViewById(R.id.titlecolum);
        titleColumn.setBackgroundColor(-1118482);
        TextView label = (TextView)header.findViewById(R.id.accountname);
        label.setText("合计");
        label.setTextColor(Color.BLUE);
        titleColumn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, this.layoutWeight));

        this.summaryCells[0] = ((TextView)header.findViewById(R.id.comp));
        this.summaryCells[1] = ((TextView)header.findViewById(R.id.textView1));
        this.summaryCells[2] = ((TextView)header.findViewById(R.id.textView2));
        this.summaryCells[3] = ((TextView)header.findViewById(R.id.textview));
        this.summaryCells[4] = ((TextView)header.findViewById(R.id.textView4));
        this.summaryCells[5] = ((TextView)header.findViewById(R.id.today_sales));
        this.summaryCells[6] = ((TextView)header.findViewById(R.id.pricerate));
        // Uses the same fifth-of-columnWidth as the data cells so summary columns line up with the
        // rows.
        this.summaryCells[0].setWidth(this.columnWidth / 5);
        this.summaryCells[1].setWidth(this.columnWidth / 5);
        this.summaryCells[2].setWidth(this.columnWidth / 5);
        this.summaryCells[3].setWidth(this.columnWidth / 5);
        this.summaryCells[4].setWidth(this.columnWidth / 5);
        this.summaryCells[5].setWidth(this.columnWidth / 5);
        this.summaryCells[6].setWidth(this.columnWidth / 5);
        this.titleScrollView = ((BothmoveScrollView)header.findViewById(R.id.horizontalScrollView));
        // Registering this adapter makes a drag on the summary header scroll the rows and the
        // column header too.
        this.titleScrollView.setViewChangeCallBack(this);
    }

    // Keeps every visible row and both headers scrolled to the same position
    @Override
    public void onScrollChanged(BothmoveScrollView scrollView, int x, int y, int oldX, int oldY) 
    {

        // Only attached children are visited, with indices from 0 to last minus first visible
        // position; for example, positions 10 to 14 give children 0 to 4. Rows attached later are
        // aligned by ScrollSyncListener.
        for (int i = 0; i <= this.listView.getLastVisiblePosition()- this.listView.getFirstVisiblePosition(); i++)
        {
            if (this.listView.getChildAt(i) != null)
            {
                // getView tags each row with its ItemHolder; a child without one is skipped.
                ItemHolder holder = (ItemHolder)this.listView.getChildAt(i).getTag();
                if (holder != null) {
                    holder.scrollView.scrollTo(x,y);
                }
            }
        }
        headerScrollView.scrollTo(x,y);
        if (this.titleScrollView != null) {
            titleScrollView.scrollTo(x,y);
        }
    }
    
    public void setListView(ListView listView) {
        this.listView = listView;
        // Rows scrolled into view need this to pick up the current horizontal offset.
        this.listView.setOnScrollListener(new ScrollSyncListener(this));
    }

    public void setItems(ArrayList items)
    {
        // Swaps the list reference without notifying, so the caller must refresh; getCount treats
        // null as empty.
        this.items = items;
    }

    public void addItem(HashMap item)
    {
        this.items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Fills the summary header; visibleCount is how many of the seven cells stay visible, and the rest
     * are hidden.
     */
    public void bindSummary(HashMap values, int visibleCount)
    {
        TextView label = (TextView)this.rightHeader.findViewById(R.id.accountname);
        // With no rows, the label is blanked, cell 0 shows a no-data message in red and cells from
        // visibleCount on are hidden. Of visible cells 1 to visibleCount-1, only those whose value
        // parses to zero are cleared; the rest keep their old text. Keys are Integer positions;
        // for example, visibleCount 3 with {1:"0"} clears cell 1, leaves cell 2 and hides cells 3
        // to 6.
        if (getCount() == 0)
        {
            label.setText("");
            for (int i = 1; i < this.summaryCells.length; i++)
            {
                if (i < visibleCount)
                {
                    if ((values.get(i) != null) && (!((String)values.get(i)).equals("")) && (AppUtil.toBigDecimal(values.get(i)).doubleValue() == 0.0)) {
                        this.summaryCells[i].setText("");
                    }
                }
                else {
                    this.summaryCells[i].setVisibility(View.GONE);
                }
            }
            this.summaryCells[0].setText("没有数据显示");
            this.summaryCells[0].setTextColor(Color.RED);
        }
        else
        {
            // With rows, each visible cell is first made visible again, because an earlier call
            // may have hidden it. It then shows its value in blue, or asterisks when showAmount is
            // false; a missing or empty value blanks the cell.
            for (int j = 0; j < this.summaryCells.length; j++)
            {
                if (j < visibleCount)
                {
                    this.summaryCells[j].setVisibility(View.VISIBLE);
                    if ((values.get(j) != null) && (!"".equals(values.get(j))))
                    {
                        this.summaryCells[j].setText(this.showAmount ? (String)values.get(j) : "***");
                        this.summaryCells[j].setTextColor(Color.BLUE);
                    }
                    else
                    {
                        this.summaryCells[j].setText("");
                    }
                }
                else
                {
                    this.summaryCells[j].setVisibility(View.GONE);
                }
            }
            label.setText("合计");
        }
    }
    
    public void setTitles(String[] titles)
    {
    	this.titles = titles;
    	if (this.rightHeader != null) {
    		// Resets the summary to only cell 0, which shows blank or the no-data text; this runs
    		// only once bindScrollHeader has set rightHeader.
    		this.bindSummary(new HashMap(), 1);
    	}
        // Needs the cells bound by bindHeaderView. Titles beyond nine are ignored and missing
        // titles hide their cells; for example, five titles show cells 0 to 4 and hide cells 5 to
        // 8.
        for (int i = 0; i < fixedCells.length; i++)
        {
            if (i < titles.length) {
                fixedCells[i].setText(titles[i]);
                fixedCells[i].setVisibility(View.VISIBLE);
            } else
                fixedCells[i].setVisibility(View.GONE);
        }
    }

    public ArrayList getItems()
    {
        // Returns the live list, so any change the caller makes needs notifyDataSetChanged.
        return this.items;
    }

    public void setLayoutWeight(int layoutWeight)
    {
        // Read only when header and row views are built, so it must be set before them.
        this.layoutWeight = layoutWeight;
    }

    public void bindHeaderView(View header)
    {
        this.leftHeader = header;
        ((LinearLayout)header.findViewById(R.id.titlecolum)).setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, this.layoutWeight));
        this.fixedCells[0] = ((TextView)header.findViewById(R.id.accountno));
        this.fixedCells[1] = ((TextView)header.findViewById(R.id.accountname));
        this.fixedCells[2] = ((TextView)header.findViewById(R.id.comp));
        this.fixedCells[3] = ((TextView)header.findViewById(R.id.textView1));
        this.fixedCells[4] = ((TextView)header.findViewById(R.id.textView2));
        this.fixedCells[5] = ((TextView)header.findViewById(R.id.textview));
        this.fixedCells[6] = ((TextView)header.findViewById(R.id.textView4));
        this.fixedCells[7] = ((TextView)header.findViewById(R.id.today_sales));
        this.fixedCells[8] = ((TextView)header.findViewById(R.id.pricerate));
        // Only cells 2 to 8, the scrolling columns, get the fifth-width; cells 0 and 1 keep the
        // width from their layout.
        this.fixedCells[2].setWidth(this.columnWidth / 5);
        this.fixedCells[3].setWidth(this.columnWidth / 5);
        this.fixedCells[4].setWidth(this.columnWidth / 5);
        this.fixedCells[5].setWidth(this.columnWidth / 5);
        this.fixedCells[6].setWidth(this.columnWidth / 5);
        this.fixedCells[7].setWidth(this.columnWidth / 5);
        this.fixedCells[8].setWidth(this.columnWidth / 5);
        this.headerScrollView = ((BothmoveScrollView)header.findViewById(R.id.horizontalScrollView));
        // Makes a drag on the column header scroll the rows and the summary header.
        this.headerScrollView.setViewChangeCallBack(this);
    }

    public void addItems(ArrayList items)
    {
        // Appends to the current list, which may be the very list given to setItems.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems()
    {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Empty hook, called after every row click, even when the row was already selected.
     */
    public void onRowSelected(int position)
    {
    }

    public void setColumnWidth(int columnWidth)
    {
        // Only views built after this call get the new width.
        this.columnWidth = columnWidth;
    }

    public void setDisplayMode(int displayMode)
    {
        this.displayMode = displayMode;
    }

    @Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	public HashMap getItemMap(int position)
    {
        return (HashMap)this.items.get(position);
    }

	@Override
	public Object getItem(int position) {
		return this.getItemMap(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
        if (convertView == null)
        {
            // Widths and weights below are set only on new views; recycled views keep the sizes
            // they were built with.
            convertView = inflater.inflate(R.layout.basic_item, parent, false);
            holder = new ItemHolder(this);
            holder.accountNameView = ((TextView)convertView.findViewById(R.id.accountname));
            holder.accountNoView = ((TextView)convertView.findViewById(R.id.accountno));
            holder.compView = ((TextView)convertView.findViewById(R.id.comp));
            holder.textView1 = ((TextView)convertView.findViewById(R.id.textView1));
            holder.textView2 = ((TextView)convertView.findViewById(R.id.textView2));
            holder.textView = ((TextView)convertView.findViewById(R.id.textview));
            holder.textView4 = ((TextView)convertView.findViewById(R.id.textView4));
            holder.todaySalesView = ((TextView)convertView.findViewById(R.id.today_sales));
            holder.priceRateView = ((TextView)convertView.findViewById(R.id.pricerate));
            holder.scrollView = ((BothmoveScrollView)convertView.findViewById(R.id.horizontalScrollView));
            holder.scrollLayout = ((LinearLayout)convertView.findViewById(R.id.scrolllayout));
            holder.titleLayout = ((LinearLayout)convertView.findViewById(R.id.titlecolum));
            holder.compView.setWidth(this.columnWidth / 5);
            holder.textView1.setWidth(this.columnWidth / 5);
            holder.textView2.setWidth(this.columnWidth / 5);
            holder.textView.setWidth(this.columnWidth / 5);
            holder.textView4.setWidth(this.columnWidth / 5);
            holder.todaySalesView.setWidth(this.columnWidth / 5);
            holder.priceRateView.setWidth(this.columnWidth / 5);
            holder.titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, this.layoutWeight));
            convertView.setTag(holder);
            holder.init();
        }
        else
        {
            holder = (ItemHolder)convertView.getTag();
        }

        // Re-registered on every bind so each row's scroll view reports drags back to this
        // adapter.
        holder.scrollView.setViewChangeCallBack(this);
        // New listeners on every bind carry the current position, because recycled views move
        // between positions.
        holder.scrollLayout.setOnClickListener(new RowSelectListener(ScrollableTableAdapter.this, position));
        holder.titleLayout.setOnClickListener(new CellClickListener(ScrollableTableAdapter.this, position));

        // The selected row gets a fixed highlight color on both parts; the others are reset
        // because a recycled view may still carry the highlight.
        if (this.selectedPosition == position) {
            holder.titleLayout.setBackgroundColor(-10310401);
            holder.scrollLayout.setBackgroundColor(-10310401);
        } else {
            holder.titleLayout.setBackgroundColor(-1118482);
            holder.scrollLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        // bindRow runs last, so a subclass can override the background or cells set above.
        bindRow(holder, position);
		return convertView;
	}

}
