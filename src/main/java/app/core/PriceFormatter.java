package app.core;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import java.text.DecimalFormat;

/**
 * Formats prices kept in hundredths as two-decimal strings and styles them with an enlarged part
 * or a strikethrough.
 */
public class PriceFormatter {

	private static final DecimalFormat decimalFormat = new DecimalFormat("0.00");

	public static SpannableString enlargePrice(String str, double price) {
		String tempString = str + getPriceSize(price);
		SpannableString spannableString = new SpannableString(tempString);
		// Enlarges the text after the first "￥": "￥" with 1999 gives "￥19.99", where "19.99" is
		// drawn at 1.5 times size; without "￥", indexOf gives -1 and the whole text is enlarged.
		spannableString.setSpan(new RelativeSizeSpan(1.5f), tempString.indexOf("￥")+1, tempString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	
	public static SpannableStringBuilder strikePrice(String str, double price) {
		String tempString = str + getPriceSize(price);
		SpannableStringBuilder builder = new SpannableStringBuilder(tempString);
		StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
		builder.setSpan(strikethroughSpan, 0, tempString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return builder;
	}

	public static String getPriceSize(double price) {
		// Divides by 100 before formatting, so 1999 becomes "19.99".
		return decimalFormat.format(price / 100);
	}
	
	public static String getAboutDiscount(double price) {
		// Formats without dividing, so 8.5 becomes "8.50".
		return decimalFormat.format(price);
	}
	
}
