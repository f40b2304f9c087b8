package app.core;

import com.quabedor.webusiness.bean.LauncherApp;

import java.util.Comparator;

public class AppNumberComparator implements Comparator<LauncherApp> {
	@Override
	public int compare(LauncherApp lhs, LauncherApp rhs) {
		String lnumber = lhs.getNumber();
		String rnumber = rhs.getNumber();
		// An empty number on either side counts as equal; non-numeric text throws
		// NumberFormatException.
		if (StringUtils.isEmpty(lnumber) || StringUtils.isEmpty(rnumber))
			return 0;
		int lvalue = Integer.parseInt(lnumber);
		int rvalue = Integer.parseInt(rnumber);
		if (lvalue < rvalue) {
			return -1;
		}
		return lvalue == rvalue ? 0 : 1;
	}

}
