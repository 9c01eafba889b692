/*
 * Receives the goods rows for PurchaseListFragment, stores them and their column keys on the
 * fragment, reorders them for some types, and hands them to its adapter. Errors and empty results
 * become toasts.
 */
package app.audit;

import Util.ResultCallback;
import Util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

class GoodsListCallback extends ResultCallback{
	final PurchaseListFragment fragment;

	GoodsListCallback( PurchaseListFragment purchaselistfragment)
    {
        super();
        this.fragment = purchaselistfragment;
    }

	@Override
	public void onError(String msg, Exception ex) {
		 ToastUtil.show(fragment.getActivity(), msg);
	}

	@Override
	public void onData(ArrayList data, String[] keys, boolean isEmpty) {
		 // A detached fragment has no activity, so the result is dropped.
		 if(fragment.getActivity() == null)
		 {
			 return;
		 }
         if(!isEmpty)
         {
        	 fragment.keywords = keys;
             fragment.dataList = data;
             // For types 14 and 7, each "出库商品" row that comes after the first "入库商品" row is
             // swapped to index k. k starts at that first inbound row and steps by one. Example:
             // out A, in B, in C, out D gives k = 1, then D swaps with B, giving A, D, C, B.
             if(fragment.type == 14 || fragment.type == 7)
             {
                 int i = 0;
             	int j = 0;
                 int k = 0;
                 for(Iterator iterator = fragment.dataList.iterator(); iterator.hasNext(); j++)
                 {
                     HashMap map = (HashMap)iterator.next();
                     if(i != 0 && "出库商品".equals(map.get("显示类型")))
                     {
                         // Swap only calls set, which ArrayList does not count as a structural
                         // change, so the iterator goes on; indexes k and j are at or behind it.
                         Collections.swap(fragment.dataList, k, j);
                         k++;
                     } else
                     if("入库商品".equals(map.get("显示类型")))
                     {
                         k = (i == 0) ? j : k;
                         i = 1;
                     }
                 }

             }
             fragment.adapter.setShowInspectNum(fragment.getArguments().getBoolean("inspector", false));
        	 fragment.adapter.setColumnKeys(keys);
             fragment.adapter.setData(fragment.dataList);
             fragment.adapter.notifyDataSetChanged();
         } else
         {
        	 ToastUtil.show(fragment.getActivity(), "没有找到匹配的数据");
         }
	}
	

}
