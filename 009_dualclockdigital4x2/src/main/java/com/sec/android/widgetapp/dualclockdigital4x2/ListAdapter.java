/*
 * ArrayAdapter for ListItem rows, used to show city lists with optional search highlighting. For
 * the two-line layout, getView bolds the home-zone entry and marks the first match of the search
 * text with a color, plus bold when not already bold; any other layout gets just the top label.
 * findPos lowercases both strings and turns the search text into a literal regex through
 * changeStringToRegexString. It reports the match's start and end through a two-element int array.
 */
package com.sec.android.widgetapp.dualclockdigital4x2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListAdapter extends ArrayAdapter<ListItem> {
    private LayoutInflater mInflater;
    private Context mContext;
    private int mLayoutID;
    /**
     * The ListItem.homeZone value that marks the home entry, whose whole label is drawn bold.
     */
    private final int mHomeZone = 1;
    /**
     * When true, the bottom label is shown empty instead of the item's text.
     */
    private boolean isHidedBottomLabel;
    /**
     * Set only by the four-argument constructor. The && in getView means mAutoText is never read
     * when this is false, so the other constructor can leave it null.
     */
    private boolean mCheckAutoText;
    private String mAutoText;

    public ListAdapter(Context context, int resource, ArrayList<ListItem> list) {
        super(context, resource, list);
        mInflater = LayoutInflater.from(context);
        mLayoutID = resource;
        mContext = context;
    }

    public ListAdapter(Context context, int resource, List<ListItem> objects, String _autoText) {
        super(context, resource, objects);
        mInflater = LayoutInflater.from(context);
        mLayoutID = resource;
        mContext = context;
        mAutoText = _autoText;
        mCheckAutoText = true;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses the recycled row when given, so every label must be set again below to avoid
        // stale text.
        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutID, null);
        }
        ListItem item = this.getItem(position);
        if (item != null) {
            // A new holder is built on each call rather than read back from the view's tag.
            ViewHolder holder = new ViewHolder();
            switch (mLayoutID) {

                case R.layout.list_item_text_two_item:
                    holder.layoutToggle = (LinearLayout) convertView.findViewById(R.id.layout_list);
                    holder.topLabel = (TextView) convertView.findViewById(R.id.topLabel);
                    // Receives the [start, end) range of the search match from findPos.
                    int[] index = new int[2];
                    int color = mContext.getResources().getColor(R.color.search_list_text_match);
                    Spannable span = new SpannableString(item.getTopLabel());
                    if (item.getHomeZone() == mHomeZone) {
                        span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, item.getTopLabel().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // An empty search string skips highlighting. Example: label "Seoul" with
                    // search "eo" gives index [1, 3], so "eo" is colored.
                    if (mCheckAutoText && mAutoText.length() != 0 && findPos(item.getTopLabel(), mAutoText, index)) {
                        // The home zone is already bold across the whole label, so only the color
                        // is added for it.
                        if (item.getHomeZone() != mHomeZone) {
                            span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index[0], index[1],
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        span.setSpan(new ForegroundColorSpan(color), index[0], index[1],
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.topLabel.setText(span);
                    holder.topLabel.setMarqueeRepeatLimit(0);

                    holder.bottomLabel = (TextView) convertView.findViewById(R.id.bottomLabel);
                    holder.bottomLabel.setText((isHidedBottomLabel) ? "" : item.getBottomLabel());

                    break;
                default:
                    holder.topLabel = (TextView) convertView.findViewById(R.id.topLabel);
                    holder.topLabel.setText(item.getTopLabel());
                    convertView.setTag(holder);
                    break;

            }

        }
        return convertView;
    }

    /**
     * Case-insensitive search returning the first match. Example: "New York" with "YORK"
     * lowercases to "new york" and builds the pattern "(york)". The match "york" gives _indexes
     * {4, 8} and true; no match leaves the array untouched and returns false.
     */
    public boolean findPos(String _cityFullName, String _findString, int _indexes[]) {
        boolean checkFind = false;
        String cityFullName = _cityFullName.toLowerCase();
        Pattern MY_PATTERN = Pattern.compile("(" + changeStringToRegexString(_findString.toLowerCase()) + ")");

        Matcher m = MY_PATTERN.matcher(cityFullName);

        if (m.find()) {
            String findString = m.group();
            // indexOf on the same lowercased string finds the first occurrence, which is where
            // find located the match.
            _indexes[0] = cityFullName.indexOf(findString);
            _indexes[1] = _indexes[0] + findString.length();
            checkFind = true;
        }

        return checkFind;

    }

    /**
     * Prefixes each listed regex metacharacter with a backslash and doubles backslashes, so typed
     * text matches literally. Example: "St. (x)" becomes "St\. \(x\)"; other characters pass
     * through unchanged.
     */
    public static String changeStringToRegexString(String _originalString) {
        StringBuilder convertedString = new StringBuilder();
        char currentChar;

        for (int idxChar = 0; idxChar < _originalString.length(); idxChar++) {
            currentChar = _originalString.charAt(idxChar);

            switch (currentChar) {
                case '^':
                case '$':
                case '.':
                case '[':
                case ']':
                case '*':
                case '+':
                case '(':
                case ')':
                case '{':
                case '}':
                case '?':
                case '&':
                case ':':
                case '|':
                    convertedString.append("\\" + currentChar);
                    break;
                case '\\':
                    convertedString.append("\\\\");
                    break;
                default:
                    convertedString.append(_originalString.charAt(idxChar));
                    break;
            }
        }
        return convertedString.toString();
    }

    static class ViewHolder {
        TextView topLabel;
        TextView bottomLabel;
        LinearLayout layoutToggle;
        /**
         * Starts at -1, meaning no position assigned.
         */
        int tPosition = -1;

    }

}
