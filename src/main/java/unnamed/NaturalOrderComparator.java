/*
 * Orders values by their toString text in natural order, so that embedded numbers compare by
 * value. quickCompare settles null and empty strings first. Otherwise each string is split into
 * alternating runs of digits and non-digits, and the runs are compared pairwise: numerically when
 * both are digits, as strings otherwise. When every shared run is equal, the value with more runs
 * sorts after. Per-call state lives in fields that quickCompare sets and compare reads.
 */
package unnamed;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class NaturalOrderComparator implements Comparator {
   private final ColumnComparators owner;

   private final int greaterResult, equalResult, lessResult,
               greaterMarker, equalMarker, lessMarker,
               undecided;

   private int sizeOrder;

   private String firstValue, secondValue;

   NaturalOrderComparator(ColumnComparators owner) {
      super();
      this.owner = owner;

      this.greaterResult = 1;
      this.equalResult = 0;
      this.lessResult = -1;

      this.greaterMarker = 1;
      this.equalMarker = 0;
      this.lessMarker = -1;

      // Sentinel outside -1..1 that quickCompare returns when it cannot decide.
      this.undecided = 1000;

      firstValue = null;
      secondValue = null;
   }

   /**
    * Example: "a10" vs "a9" splits into [a, 10] and [a, 9]; the runs "a" match, then 10 > 9
    * numerically, so the result is positive, where plain string order would give a negative one.
    */
   public int compare(Object first, Object second) {
      int result = undecided;

      // Handle the easy cases:
      result = quickCompare(first,second);
      if ( result!= undecided) return result;

      List firstList = new ArrayList();
      List secondList = new ArrayList();

      List firstDigits = new ArrayList();
      List secondDigits = new ArrayList();

      splitChunks(firstValue, firstList, firstDigits);
      splitChunks(secondValue, secondList, secondDigits);

      if ( firstList.size() > secondList.size() ) {
         sizeOrder = greaterMarker;
      } else if ( firstList.size() == secondList.size() ) {
         sizeOrder = equalMarker;
      } else {
         sizeOrder = lessMarker;
      }

      // The smaller run count bounds the loop, so both lists are indexed only within range.
      int minimum = sizeOrder == greaterMarker ? secondList.size() : firstList.size();

      for(int i = 0; i < minimum; i++) {
         boolean firstIsDigit = ((Boolean)firstDigits.get(i)).booleanValue();
         boolean secondIsDigit = ((Boolean)secondDigits.get(i)).booleanValue();
         if (firstIsDigit == secondIsDigit && firstIsDigit) {
            // BigInteger handles digit runs of any length; "01" and "1" compare equal.
            result = new BigInteger((String)firstList.get(i)).compareTo(new BigInteger((String)secondList.get(i)));
         } else {
            // String.compareTo may return any negative or positive value, not only -1 or 1; it
            // also decides when one run is digits and the other is not.
            result = ((String)firstList.get(i)).compareTo((String)secondList.get(i));
         }
         // Quit if we've found a difference
         if (result != 0) {
            break;
         }

      }

      // If we got all the way without a difference, use the length of the chunk sets
      if (result == 0) {
         if (sizeOrder == greaterMarker) {
            result = greaterResult;
         } else if (sizeOrder == lessMarker) {
            result = lessResult;
         }
      }

      return result;

   }

   /**
    * Needs a non-empty value because of charAt(0); compare calls it only after quickCompare has
    * ruled out empty strings. "ab12c" yields chunks [ab, 12, c] with flags [false, true, false].
    */
   private void splitChunks(String value, List chunks, List digits) {
      boolean inNumber = Character.isDigit(value.charAt(0));
      int start = 0;
      int i;
      StringBuffer chunk = new StringBuffer();
      for (i = 0; i < value.length(); i++) {
         if (inNumber == Character.isDigit(value.charAt(i))) {
            chunk.append(value.charAt(i));
         } else {
            chunks.add(chunk.toString());
            digits.add(new Boolean(inNumber));
            inNumber = !inNumber;
            chunk = new StringBuffer();
            chunk.append(value.charAt(i));
         }
      }
      // The last run has no following change of kind, so it is added after the loop.
      chunks.add(chunk.toString());
      digits.add(new Boolean(inNumber));
   }

   /**
    * Nulls sort before any string, and empty strings before non-empty ones; both texts are also
    * stored in firstValue and secondValue for compare.
    */
   private int quickCompare(Object first, Object second) {
      firstValue = (first == null ? null : first.toString());
      secondValue = (second == null ? null : second.toString());

      if ( firstValue == null && secondValue == null ) {
         return equalResult;
      } else if ( firstValue == null && secondValue != null ) {
         return lessResult;
      } else if ( firstValue != null && secondValue == null ) {
         return greaterResult;
      }

      int firstLength, secondLength;

      firstLength = firstValue.length();
      secondLength = secondValue.length();

      if (firstLength == 0 && secondLength == 0) {
         return equalResult;
      } else if (firstLength == 0) {
         return lessResult;
      } else if (secondLength == 0) {
         return greaterResult;
      } 

      return undecided;
   }

}
