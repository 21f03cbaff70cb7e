/*
 * Both methods parse the text as a double and format it with the default locale's NumberFormat,
 * returning the input unchanged when parsing fails, including on null.
 */
package be.sollenex.gaming1.ui.utils;

import java.text.NumberFormat;

public class NumberUtils {

	public static String getCreditsFormatted(String strCredits) {
		try {
			double credits = Double.valueOf(strCredits);
			return NumberFormat.getInstance().format(credits);
		}
		catch (Exception e) {
			return strCredits;
		}
	}

	public static String getNumberFormatted(String strNumber) {
		try {
			double number = Double.valueOf(strNumber);
			return NumberFormat.getInstance().format(number);
		}
		catch (Exception e) {
			return strNumber;
		}
	}
}
