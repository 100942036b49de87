/*
 * Reads and edits delimited strings that nest three levels deep: fields, then values within a
 * field, then sub-values within a value. It also handles flat token lists that use any one
 * delimiter. Apart from one instance getter over the held string, the methods are static and
 * return a new String or a count. Token numbers are 1-based, and findLimits turns a token number
 * into a [start, end) slice, optionally confined to a range. The level-aware get, set, insert and
 * delete narrow to the field first, then the value inside it, then the sub-value, and the nested
 * edits rebuild by setting each changed part back into its enclosing level.
 */
package com.veldator.mvc;

public class MvString {
    /**
     * Separates fields, the outermost level; VM separates values within a field and SVM separates
     * sub-values within a value.
     */
    public static final char FM = 0xFE;
    public static final char VM = 0xFD;
    public static final char SVM = 0xFC;
    /**
     * Held string read by get(int); it stays empty unless given to the constructor.
     */
    private String data = "";

    public MvString() {
    }

    public MvString(String data) {
        this.data = data;
    }

    /**
     * Reads a field of the held string; a field number of 0 or below gives an empty string.
     */
    public String get(int fieldMarkerNumber) {
        return get(data, fieldMarkerNumber, 0, 0);
    }

    public static String get(String data) {
        return data;
    }

    public static String get(String data, int fieldMarkerNumber) {
        return get(data, fieldMarkerNumber, 0, 0);
    }

    public static String get(String data, int fieldMarkerNumber, int valueMarkerNumber) {
        return get(data, fieldMarkerNumber, valueMarkerNumber, 0);
    }

    /**
     * Each level is searched only within the slice found for the level above, so value 2 is the
     * second VM-separated part of that field, not of the whole string. A value or sub-value number
     * of 0 stops narrowing at that level, and any missing level gives an empty string; for
     * example, if field 1 holds a, VM, b, then value 2 yields b.
     */
    public static String get(String data, int fieldMarkerNumber, int valueMarkerNumber, int subValueMarkerNumber) {
        int[] limits = null;
        // FM
        limits = findLimits(data, fieldMarkerNumber, FM);
        // VM + SVM
        if (valueMarkerNumber > 0 && limits != null) {
            limits = findLimits(data, valueMarkerNumber, VM, limits[0], limits[1]);
            if (subValueMarkerNumber > 0 & limits != null)
                limits = findLimits(data, subValueMarkerNumber, SVM, limits[0], limits[1]);
        }
        if (limits == null)
            return "";
        else
            return data.substring(limits[0], limits[1]);
    }

    /**
     * Searches the whole string.
     */
    public static String get(String data, int tokenNumber, char delimiter) {
        return get(data, tokenNumber, delimiter, 0, data.length());
    }

    /**
     * Token 0 gives an empty string because findLimits returns an empty slice for it; a negative
     * token or too few tokens also gives an empty string.
     */
    public static String get(String data, int tokenNumber, char delimiter, int start_pos, int end_pos) {
        int limits[] = findLimits(data, tokenNumber, delimiter, start_pos, end_pos);
        return limits == null ? "" : data.substring(limits[0], limits[1]);
    }

    /**
     * Replaces the token inside [start_pos, end_pos), or, when the number exceeds the count,
     * appends it after padding delimiters so it lands at the right position. A negative number
     * appends it as a new last token.
     */
    public static String set(String data, int tokenNumber, char delimiter, String subString, int start_pos, int end_pos) {
        if (tokenNumber == 0)
            return data;
        int fieldCount = fieldCount(data, delimiter, start_pos, end_pos);
        if (tokenNumber < 0) {
            tokenNumber = fieldCount + 1;
        }
        StringBuffer theData = new StringBuffer(data);
        if (tokenNumber <= fieldCount) {
            int range[] = findLimits(data, tokenNumber, delimiter, start_pos, end_pos);
            if (range == null)
                return data;
            theData.replace(range[0], range[1], subString);
        } else {
            // fill with delimiters till needed
            end_pos = Math.min(end_pos, data.length());
            // Adds one delimiter for each missing token at the end of the range: set("a|b", 4,
            // '|', "x") counts 2 tokens, inserts two delimiters and gives a|b||x.
            for (int i = fieldCount; i < tokenNumber; i++) {
                if ((!(i == fieldCount && start_pos == end_pos))) { //to prevent an extra delimiter when a list of 0 items has tokenNumber = 1
                    theData.insert(end_pos, delimiter);
                    end_pos++;
                }
            }
            theData.insert(end_pos, subString);
        }
        return theData.toString();
    }

    public static String set(String data, int tokenNumber, char delimiter, String subString) {
        return set(data, tokenNumber, delimiter, subString, 0, data.length());
    }

    public static String set(String data, int field_marker_number, String replace_string) {
        return set(data, field_marker_number, 0, 0, replace_string);
    }


    public static String set(String data, int field_marker_number, int value_marker_number, String replace_string) {
        return set(data, field_marker_number, value_marker_number, 0, replace_string);
    }


    /**
     * A number of 0 at any lower level means the level above is replaced whole.
     */
    public static String set(String data, int field_marker_number, int value_marker_number, int sub_value_marker_number, String replace_string) {
        if (data == null || field_marker_number == 0)
            return data;
        if (value_marker_number == 0)
            return set(data, field_marker_number, FM, replace_string);
        if (sub_value_marker_number == 0) {
            int range[] = findLimits(data, field_marker_number, FM);
            // A field past the end is first built as a value list on its own, padded with VM so
            // the value lands at its position, and is then stored as a new field padded with FM.
            if (range == null)
                return set(data, field_marker_number, FM, set("", value_marker_number, VM, replace_string));
            // Otherwise the value is set inside the field's range, so any VM padding goes at the
            // field's end rather than the string's end.
            return set(data, value_marker_number, VM, replace_string, range[0], range[1]);

        }
        // Sub-values are edited bottom-up: take the field, then its value (field 1 of a field
        // string is the whole field, since it holds no FM), then set the sub-value, and write the
        // value back into the field and the field back into data.
        String field_store = get(data, field_marker_number, 0, 0);
        String to_store = get(field_store, 1, value_marker_number, 0);
        to_store = set(to_store, sub_value_marker_number, SVM, replace_string);
        field_store = set(field_store, value_marker_number, VM, to_store);
        to_store = set(data, field_marker_number, FM, field_store);
        return to_store;
    }

    /**
     * Inserts subString as a new token at tokenNumber, shifting that token and later ones right. A
     * negative number, or one past the count, falls back to set, which appends with padding.
     */
    public static String insert(String data, int tokenNumber, char delimiter, String subString, int start_pos, int end_pos) {

        if (tokenNumber == 0) return data;
        boolean setData = false;
        if (tokenNumber < 0)
            setData = true;
        else {
            int fieldCount = fieldCount(data, delimiter, start_pos, end_pos);
            if (tokenNumber > fieldCount)
                setData = true;
        }

        if (setData)
            return set(data, tokenNumber, delimiter, subString, start_pos, end_pos);
        else {
            int range[] = findLimits(data, tokenNumber, delimiter, start_pos, end_pos);
            if (range != null) {
                StringBuffer theData = new StringBuffer(data);
                if (range[1] <= end_pos)
                    theData.insert(range[0], delimiter);
                // Inserting the delimiter and then subString at the same index puts subString
                // before the delimiter: insert("a|b", 2, '|', "x") finds slice [2,3) and gives
                // a|x|b.
                theData.insert(range[0], subString);
                data = theData.toString();
            }
        }
        return data;
    }

    public static String insert(String data, int field_marker_number, int value_marker_number, int sub_value_marker_number, String insert_string) {
        if (data == null || field_marker_number == 0)
            return data;
        if (value_marker_number == 0)
            return insert(data, field_marker_number, FM, insert_string);
        if (sub_value_marker_number == 0) {
            int range[] = findLimits(data, field_marker_number, FM);
            // For a missing field, the value list is built from empty and stored as a padded new
            // field.
            if (range == null)
                return set(data, field_marker_number, FM, insert("", value_marker_number, VM, insert_string));
            return insert(data, value_marker_number, VM, insert_string, range[0], range[1]);
        }
        // Same bottom-up rebuild as in set, but with an insert at the sub-value level.
        String field_store = get(data, field_marker_number, 0, 0);
        String to_store = get(field_store, 1, value_marker_number, 0);
        to_store = insert(to_store, sub_value_marker_number, SVM, insert_string);
        field_store = set(field_store, value_marker_number, VM, to_store);
        to_store = set(data, field_marker_number, FM, field_store);
        return to_store;
    }


    public static String insert(String data, int tokenNumber, char delimiter, String subString) {
        return insert(data, tokenNumber, delimiter, subString, 0, data.length());
    }

    public static String delete(String data, int tokenNumber, char delimiter) {
        return delete(data, tokenNumber, delimiter, 0, data.length());
    }

    /**
     * Removes the token together with one adjacent delimiter, so no empty slot is left behind.
     */
    public static String delete(String data, int tokenNumber, char delimiter, int start_pos, int end_pos) {
        if (data == null || tokenNumber <= 0 || start_pos < 0)
            return data;
        end_pos = end_pos > data.length() ? data.length() : end_pos;
        int range[] = findLimits(data, tokenNumber, delimiter, start_pos, end_pos);
        if (range == null)
            return data;
        if (range[0] <= range[1]) {
            StringBuffer theData = new StringBuffer(data);
            // The following delimiter is removed when there is one: delete("a|b|c", 2, '|') widens
            // [2,3) to [2,4) and gives a|c. For the last token the preceding delimiter goes
            // instead, so token 3 becomes [3,5) and gives a|b; a lone token has neither and is
            // removed by itself.
            if (range[1] + 1 <= end_pos)
                range[1] = range[1] + 1;
            else if (range[1] + 1 >= end_pos && range[0] - 1 >= start_pos)
                range[0] = range[0] - 1;
            theData.delete(range[0], range[1]);
            data = theData.toString();
        }


        return data;
    }

    /**
     * Extracts the enclosing parts, deletes at the lowest level named, then sets each part back; a
     * value or sub-value number of 0 deletes the level above whole.
     */
    public static String delete(String inData, int fieldMarkNumber, int valueMarkNumber, int subValueMarkNumber) {
        //get the field
        if (fieldMarkNumber == 0)
            return inData;
        if (valueMarkNumber == 0)
            return delete(inData, fieldMarkNumber, FM);
        if (subValueMarkNumber == 0) {
            String atom = get(inData, fieldMarkNumber, 0, 0);
            //delete the value
            atom = delete(atom, valueMarkNumber, VM);
            //now set the field back
            return set(inData, fieldMarkNumber, FM, atom);
        }

        String atom1 = get(inData, fieldMarkNumber, 0, 0);
        //get the value

        String atom2 = get(atom1, 1, valueMarkNumber, 0);
        atom2 = delete(atom2, subValueMarkNumber, SVM);
        //now set the sub value to the value
        atom1 = set(atom1, valueMarkNumber, VM, atom2);
        //now set the value back to field
        return set(inData, fieldMarkNumber, FM, atom1);
    }

    public static int[] findLimits(String data, int tokenNumber, char delimiter) {
        return findLimits(data, tokenNumber, delimiter, 0, data.length());
    }

    /**
     * Returns the [start, end) slice of the 1-based token counted from start_pos, or null for
     * invalid inputs or too few tokens. Delimiters at or past end_pos are ignored, so the last
     * token runs to end_pos, and token 0 skips the loop and returns the empty slice at start_pos.
     * For a|bb|c and token 2, the delimiter at 1 moves start to 2 and the next one is at 4, giving
     * [2,4), which is bb.
     */
    public static int[] findLimits(String data, int tokenNumber, char delimiter, int start_pos, int end_pos) {
        int end = start_pos;
        if (data != null && start_pos >= 0 && end_pos >= 0 && tokenNumber >= 0 && start_pos <= end_pos) {

            int dataSize = data.length();

            if (start_pos > dataSize)
                return null;
            end_pos = (end_pos > dataSize) ? dataSize :
                    end_pos;

            for (int i = 1; i <= tokenNumber; i++) {
                end = data.indexOf(delimiter, start_pos);
                end = end >= end_pos ? -1 : end;
                if (end < 0) {          // last token
                    if (i < tokenNumber)
                        return null;        // not enough tokens to retrieve
                    else
                        end = end_pos;      // last token extends to end_pos
                } else if (i < tokenNumber)       // keep counting tokens
                    start_pos = end + 1;
            }
            return new int[]{start_pos, end};    // i == tokenNumber
        } else
            return null;
    }

    public static int fieldCount(String data, char delimiter) {
        return fieldCount(data, delimiter, 0, data.length());
    }

    /**
     * Counts tokens in [start_pos, end_pos): 0 for null data or an empty range, otherwise one more
     * than the delimiters inside it. A trailing delimiter therefore counts as an empty last token,
     * so a|b| gives 3.
     */
    public static int fieldCount(String data, char delimiter, int start_pos, int end_pos) {
        int count = 0;
        if (data != null && start_pos >= 0) {
            end_pos = end_pos > data.length() ? data.length() : end_pos;
            if (end_pos > start_pos) {   // at least one char in string
                int pos = -1;
                count = 1;
                pos = data.indexOf(delimiter, start_pos);
                pos = pos >= end_pos ? -1 : pos;
                while (pos != -1) {
                    count++;
                    int newpos = pos + 1;
                    if (newpos < end_pos) {
                        pos = data.indexOf(delimiter, newpos);
                        pos = pos >= end_pos ? -1 : pos;
                    } else
                        pos = -1;
                } //end while
            }
        }
        return count;
    }

    /**
     * Shifts a 0-based index to get's 1-based numbering; a negative number passes through
     * unchanged and get turns it into an empty string.
     */
    public static String getToken(String data, int tokenNumber, char delimiter) {
        tokenNumber = tokenNumber < 0 ? tokenNumber : tokenNumber + 1;
        return get(data, tokenNumber, delimiter);
    }

    /**
     * Same index shift for set, where a negative number appends a new token.
     */
    public static String setToken(String data, int tokenNumber, char delimiter, String subString) {
        tokenNumber = tokenNumber < 0 ? tokenNumber : tokenNumber + 1;
        return set(data, tokenNumber, delimiter, subString);
    }

    /**
     * Same index shift; a negative number reaches set and appends.
     */
    public static String insertToken(String data, int tokenNumber, char delimiter, String replace_string) {
        tokenNumber = tokenNumber < 0 ? tokenNumber : tokenNumber + 1;
        return insert(data, tokenNumber, delimiter, replace_string);
    }

    /**
     * Same index shift; a negative number reaches delete, which returns data unchanged.
     */
    public static String deleteToken(String data, int tokenNumber, char delimiter) {
        tokenNumber = tokenNumber < 0 ? tokenNumber : tokenNumber + 1;
        return delete(data, tokenNumber, delimiter);
    }


}
