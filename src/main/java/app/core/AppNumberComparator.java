package app.core;

import com.quabedor.webusiness.bean.LauncherApp;

import java.util.Comparator;

public class AppNumberComparator implements Comparator<LauncherApp> {
	@Override
	public int compare(LauncherApp lhs, LauncherApp rhs) {
		String lnumber = lhs.getNumber();
		String rnumber = rhs.getNumber();
		// Empty numbers count as equal to each other and sort after the numbered apps; non-numeric
		// text throws NumberFormatException.
		if (StringUtils.isEmpty(lnumber) || StringUtils.isEmpty(rnumber))
			return Boolean.compare(StringUtils.isEmpty(lnumber), StringUtils.isEmpty(rnumber));
		int lvalue = Integer.parseInt(lnumber);
		int rvalue = Integer.parseInt(rnumber);
		if (lvalue < rvalue) {
			return -1;
		}
		return lvalue == rvalue ? 0 : 1;
	}

}
