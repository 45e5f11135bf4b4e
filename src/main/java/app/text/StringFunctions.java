package app.text;

import java.io.IOException;
import java.util.List;

import functions.Function1;
import predicates.CharPredicate;

/* Static facade over the string function implementations. */
public final class StringFunctions extends StringsBase {
   
   /**
    * Every method here only forwards to an Impl. Arguments go through in the same order with no
    * checks, so null, empty or out-of-range input behaves exactly as the Impl handles it.
    */
   static public String replaceText(String $this$replace, String oldValue, String newValue, int startIndex, Object $deprecated$ignoreCase) {
      return StringOperations.replaceTextImpl(
         $this$replace,
         oldValue,
         newValue,
         startIndex,
         $deprecated$ignoreCase
      );
   }
   
   static public String trimChars(String $this$trim, char... chars) {
      return StringOperations.trimCharsImpl($this$trim, chars);
   }
   
   /**
    * The boxed Long allows a null result, so check it before unboxing or it throws
    * NullPointerException.
    */
   static public Long parseLongOrNull(String $this$toLongOrNull) {
      return StringNumbers.parseLongOrNullImpl($this$toLongOrNull);
   }
   
   /**
    * The raw List gives no compile-time element type; callers cast what they read. The limit and
    * startIndex arguments are adjacent ints, so swapping them still compiles.
    */
   static public List splitByStrings(
      CharSequence $this$split, String[] delimiters, boolean ignoreCase, int limit, int startIndex, Object $deprecated$ignoreCase
   ) {
      return StringOperations.splitByStringsImpl(
         $this$split,
         delimiters,
         ignoreCase,
         limit,
         startIndex,
         $deprecated$ignoreCase
      );
   }
   
   /**
    * Any IOException from the Appendable passes straight to the caller.
    */
   static public void appendValue(Appendable $this$appendElement, Object value, Function1 transform) throws IOException {
      TextAppender.appendValueImpl($this$appendElement, value, transform);
   }
   
   static public boolean isBlankText(CharSequence $this$isBlank) {
      return StringJvm.isBlankTextImpl($this$isBlank);
   }
   
   /**
    * startIndex and i are both ints, so their order must match indexOfCharImpl exactly; a swap
    * compiles silently.
    */
   static public int indexOfChar(
      CharSequence $this$indexOf, char c, int startIndex, boolean ignoreCase, int i, Object $deprecated$ignoreCase
   ) {
      return StringOperations.indexOfCharImpl(
         $this$indexOf,
         c,
         startIndex,
         ignoreCase,
         i,
         $deprecated$ignoreCase
      );
   }
   
   static public boolean containsText(
      CharSequence $this$contains, CharSequence other, boolean ignoreCase, int startIndex, Object $deprecated$ignoreCase
   ) {
      return StringOperations.containsTextImpl(
         $this$contains,
         other,
         ignoreCase,
         startIndex,
         $deprecated$ignoreCase
      );
   }
   
   static public String uncapitalizeText(String $this$uncapitalize) {
      return StringCasing.uncapitalizeTextImpl($this$uncapitalize);
   }
   
   static public int lastIndexOfChar(
      CharSequence $this$lastIndexOf, char c, int startIndex, boolean ignoreCase, int i, Object $deprecated$ignoreCase
   ) {
      return StringOperations.lastIndexOfCharImpl(
         $this$lastIndexOf,
         c,
         startIndex,
         ignoreCase,
         i,
         $deprecated$ignoreCase
      );
   }
   
   /**
    * Returns a primitive char, so there is no null result for "nothing matched"; that case is left
    * to firstCharWhereImpl.
    */
   static public char firstCharWhere(
      CharSequence $this$first, CharPredicate predicate
   ) {
      return StringsBase.firstCharWhereImpl(
         $this$first,
         predicate
      );
   }
   
   static public String replaceChar(
      String $this$replace, char oldChar, String newValue, int startIndex, Object $deprecated$ignoreCase
   ) {
      return StringOperations.replaceCharImpl(
         $this$replace,
         oldChar,
         newValue,
         startIndex,
         $deprecated$ignoreCase
      );
   }
   
   /**
    * Returns a primitive char; empty input is handled by lastCharImpl.
    */
   static public char lastChar(CharSequence $this$last) {
      return StringsBase.lastCharImpl($this$last);
   }
   
   static public String removeSuffixText(String $this$removeSuffix, CharSequence suffix) {
      return StringOperations.removeSuffixTextImpl($this$removeSuffix, suffix);
   }
   
   /**
    * Unlike the other replace methods, this one routes to StringJvm and its missingDelimiterValue
    * is a boolean.
    */
   static public String replaceBeforeText(
      String $this$replaceBefore,
      String delimiter,
      String replacement,
      boolean missingDelimiterValue,
      int i,
      Object $deprecated$ignoreCase
   ) {
      return StringJvm.replaceBeforeTextImpl(
         $this$replaceBefore,
         delimiter,
         replacement,
         missingDelimiterValue,
         i,
         $deprecated$ignoreCase
      );
   }
   
   /**
    * The encoding used is whatever StringJvm.encodeToBytesImpl picks; this method takes no
    * charset.
    */
   static public byte[] encodeToBytes(String $this$toByteArray) {
      return StringJvm.encodeToBytesImpl($this$toByteArray);
   }
   
   static public String replaceFirstText(
      String $this$replaceFirst, String oldValue, String newValue, int startIndex, Object $deprecated$ignoreCase
   ) {
      return StringOperations.replaceFirstTextImpl(
         $this$replaceFirst,
         oldValue,
         newValue,
         startIndex,
         $deprecated$ignoreCase
      );
   }
   
   static public String replaceLeadingChar(String $this$replaceFirst, char oldChar, String newValue) {
      return StringOperations.replaceLeadingCharImpl($this$replaceFirst, oldChar, newValue);
   }
   
   /**
    * The same int-ordering rule as indexOfChar applies between startIndex and i.
    */
   static public int indexOfString(
      CharSequence $this$indexOf, String string, int startIndex, boolean ignoreCase, int i, Object $deprecated$ignoreCase
   ) {
      return StringOperations.indexOfStringImpl(
         $this$indexOf,
         string,
         startIndex,
         ignoreCase,
         i,
         $deprecated$ignoreCase
      );
   }
   
   /**
    * Routes to StringOperations.padStartWithCharImpl; length and padChar are passed unchanged.
    */
   static public String padStartWithChar(String $this$padStart, int length, char padChar) {
      return StringOperations.padStartWithCharImpl($this$padStart, length, padChar);
   }
   
   /**
    * The boxed Integer allows a null result; check it before unboxing.
    */
   static public Integer parseIntOrNull(String $this$toIntOrNull) {
      return StringNumbers.parseIntOrNullImpl($this$toIntOrNull);
   }
   
   static public boolean startsWithText(
      String $this$startsWith, String prefix, boolean ignoreCase, int i, Object $deprecated$ignoreCase
   ) {
      return StringJvm.startsWithTextImpl(
         $this$startsWith,
         prefix,
         ignoreCase,
         i,
         $deprecated$ignoreCase
      );
   }
   
   static public String substringAfterChar(
      String $this$substringAfter, char delimiter, String missingDelimiterValue, int i, Object $deprecated$ignoreCase
   ) {
      return StringOperations.substringAfterCharImpl(
         $this$substringAfter,
         delimiter,
         missingDelimiterValue,
         i,
         $deprecated$ignoreCase
      );
   }
   
   static public boolean endsWithText(
      String $this$endsWith, String suffix, boolean ignoreCase, int i, Object $deprecated$ignoreCase
   ) {
      return StringJvm.endsWithTextImpl(
         $this$endsWith,
         suffix,
         ignoreCase,
         i,
         $deprecated$ignoreCase
      );
   }
   
   static public int lastIndexOfString(
      CharSequence $this$lastIndexOf, String string, int startIndex, boolean ignoreCase, int i, Object $deprecated$ignoreCase
   ) {
      return StringOperations.lastIndexOfStringImpl(
         $this$lastIndexOf,
         string,
         startIndex,
         ignoreCase,
         i,
         $deprecated$ignoreCase
      );
   }
   
   /**
    * Unlike the String overload of replace, this char-for-char form routes to StringJvm.
    */
   static public String replaceChars(
      String $this$replace, char oldChar, char newChar, boolean ignoreCase, int i, Object $deprecated$ignoreCase
   ) {
      return StringJvm.replaceCharsImpl($this$replace, oldChar, newChar, ignoreCase, i, $deprecated$ignoreCase);
   }
   
   static public CharSequence trimWhitespace(CharSequence $this$trim) {
      return StringOperations.trimWhitespaceImpl($this$trim);
   }
   
   static public String substringBeforeLastChar(
      String $this$substringBeforeLast, char delimiter, String missingDelimiterValue, int i, Object $deprecated$ignoreCase
   ) {
      return StringOperations.substringBeforeLastCharImpl(
         $this$substringBeforeLast,
         delimiter,
         missingDelimiterValue,
         i,
         $deprecated$ignoreCase
      );
   }
   
   static public List splitByChars(
      CharSequence $this$split, char[] delimiters, boolean ignoreCase, int limit, int startIndex, Object $deprecated$ignoreCase
   ) {
      return StringOperations.splitByCharsImpl(
         $this$split,
         delimiters,
         ignoreCase,
         limit,
         startIndex,
         $deprecated$ignoreCase
      );
   }
   
   /**
    * Takes no startIndex or deprecated arguments, unlike the other comparisons here.
    */
   static public  boolean equalsText(String $this$equals, String string, boolean ignoreCase) {
      return StringJvm.equalsTextImpl($this$equals, string, ignoreCase);
   }
}
