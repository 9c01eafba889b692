/*
 * Orders ranking rows by one column read through the owner adapter. Both values are compared
 * numerically as BigDecimal rather than as text.
 */
package app.adapter;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.HashMap;

class RankingComparator implements Comparator {
	final RankingAdapter owner;
	
	RankingComparator(RankingAdapter adapter)
	{
		owner = adapter;
	}
	public int compareRows(HashMap a, HashMap b) {
		// Mode 42 compares quantity (titles[4]) for 销量最大 and amount (titles[5]) otherwise; other
		// modes compare titles[3].
		String key = "";
		if(owner.displayMode == 42)
		{
			if("销量最大".equals(owner.rankType))
			{
				key = owner.titles[4];	
			}
			else
				key = owner.titles[5];	
		}
		else 
			key = owner.titles[3];
				
		BigDecimal val1 = Util.AppUtil.toBigDecimal(a.get(key));
		BigDecimal val2 = Util.AppUtil.toBigDecimal(b.get(key));
		return val1.compareTo(val2);
	}



	@Override
	public int compare(Object o1, Object o2) {
		return compareRows((HashMap) o1, (HashMap) o2);
	}

}
