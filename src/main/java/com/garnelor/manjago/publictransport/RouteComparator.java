/*
 * Splits both strings into alternating runs of digits and non-digits and compares them run by run.
 * Two digit runs compare by length and then digit by digit, so numbers of any length are ordered
 * without parsing. Any other pair uses String.compareTo, which puts digit runs before letters, so
 * 452 sorts before BNT3.
 */
package com.garnelor.manjago.publictransport;

import java.util.Comparator;

/**
 * Compares two route numbers according the route name
 * 452 < 1433 < BNT3 < MK 2 < MK 14 < T1 < T29 < T100
 *
 */
public class RouteComparator implements Comparator<Object>
{
	/**
	 * Compares the toString forms, so objects of any type can be sorted; a null argument throws
	 * NullPointerException.
	 */
	@Override
	public int compare(Object str1, Object str2) {
		return compareRouteNumbers(str1.toString(), str2.toString());
	}
	
	public static int compareRouteNumbers(String str1, String str2) {
		int num = 0;
		int index1 = 0;
		int index2 = 0;
		int len1 = str1.length();
		int len2 = str2.length();
		while (index1 < len1 && index2 < len2) {
			// compare 2 strings
			// chunks can be digit numbers and/or
			// any other string
			String chunk1 = nextChunk(str1, len1, index1);
			index1 += chunk1.length();
			String chunk2 = nextChunk(str2, len2, index2);
			index2 += chunk2.length();
			
			if (isDigit(chunk1.charAt(0)) && isDigit(chunk2.charAt(0))) {
				// both digit => numeric comparison
				// diff will be > 0 if chunk1 is longer = more digits)
				int diff = chunk1.length() - chunk2.length();
				// Equal lengths fall through to a digit-by-digit check that returns the first
				// difference, e.g. 45 vs 47 gives '5' - '7' = -2. Unequal lengths decide by
				// length, so in MK 2 vs MK 14 the runs "2" and "14" give -1.
				if (diff == 0)
				{
						for (int i=0; i < chunk1.length(); i++) 
						{
							diff = chunk1.charAt(i) - chunk2.charAt(i);
							if (diff!=0) return diff;
						}
				}
				if (diff != 0)
				{
					num = diff;
					break;
				}
			} else {
				// string comparison;
				num = chunk1.compareTo(chunk2) ;
			}
			if (num != 0) {
				break;
			}
		}
		// no differing chunk: the longer string comes last
		if (num == 0) num = len1 - len2;
		
		return num;
	}
	
	/**
	 * position must be below length. The first character always joins the chunk, so a chunk is
	 * never empty, which charAt(0) in compareRouteNumbers relies on.
	 */
	private static String nextChunk(String text, int length, int position) {
		StringBuilder chunk = new StringBuilder();
		char c = text.charAt(position);
		chunk.append(c);
		int i;
		if (isDigit(c)) {
			// digit
			for (i=position+1; i<length; i++) {
				// extract only digits
				c = text.charAt(i);
				if (isDigit(c)) {
					chunk.append(c);
				} else {
					break;
				}
			}
		} else {
			// characters
			for (i=position+1; i<length; i++) {
				// extract only characters
				c = text.charAt(i);
				if (!isDigit(c)) {
					chunk.append(c);
				} else {
					break;
				}
			}
		}
		return chunk.toString();
	}
	
	private static boolean isDigit(char c) {
		return (c>='0') && (c<='9');
	}

}
