/*
 * Shows a fixed table of emoji in a seven-column GridView built in code and turns a tap on a cell
 * into a callback to the host activity. The table is filled once when the class loads. The adapter
 * and the click handler both index it by grid position, so cell i always reports EMOJICONS[i].
 */
package com.quareria.android.tujiuge.emoji;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quareria.android.tujiuge.base.MyApplication;

/**
 * Grid of emoji. A tap hands the emoji to the hosting activity, which must implement
 * OnEmojiconClickListener.
 */
public class EmojiconGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    // 表情取自 U+1F600 至 U+1F637，每个都是单个码位
    private static final Emojicon[] EMOJICONS = new Emojicon[0x1F637 - 0x1F600 + 1];

    static {
        // 0x1F637 - 0x1F600 + 1 gives 56 slots, so the loop fills code points U+1F600 through
        // U+1F637 and the grid shows 56 / 7 = 8 full rows.
        for (int i = 0; i < EMOJICONS.length; i++) {
            EMOJICONS[i] = Emojicon.fromCodePoint(0x1F600 + i);
        }
    }

    private OnEmojiconClickListener onEmojiconClickListener;

    public interface OnEmojiconClickListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement the interface, so a
        // missing listener shows up on attach rather than on the first tap.
        onEmojiconClickListener = (OnEmojiconClickListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(7);
        gridView.setAdapter(new EmojiconAdapter());
        gridView.setOnItemClickListener(this);
        return gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onEmojiconClickListener.onEmojiconClicked(EMOJICONS[position]);
    }

    private class EmojiconAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return EMOJICONS.length;
        }

        @Override
        public Object getItem(int position) {
            return EMOJICONS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is a recycled cell from this adapter and is always a TextView, so
            // styling runs only for new cells and reuse just swaps the text.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(getActivity());
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                // 6 dp is converted to pixels for the current screen density before it is used as
                // vertical padding.
                int padding = MyApplication.dpToPx(6);
                textView.setPadding(0, padding, 0, padding);
            }
            textView.setText(EMOJICONS[position].getEmoji());
            return textView;
        }
    }
}
