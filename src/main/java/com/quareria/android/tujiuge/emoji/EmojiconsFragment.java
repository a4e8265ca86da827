/*
 * Builds the emoji input panel and provides two static helpers that edit an EditText. input writes
 * an emoji over the current selection, and backspace removes the selection or one code point. The
 * panel only forwards backspace taps to the host, which is expected to call these helpers with its
 * own EditText; the fragments never touch the text field themselves.
 */
package com.quareria.android.tujiuge.emoji;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quareria.android.tujiuge.R;

/**
 * Emoji panel: an EmojiconGridFragment above a backspace button. The hosting activity must
 * implement OnEmojiconBackspaceListener (and the grid's OnEmojiconClickListener), and usually
 * passes the calls on to input and backspace.
 */
public class EmojiconsFragment extends Fragment {

    private OnEmojiconBackspaceListener onEmojiconBackspaceListener;

    public interface OnEmojiconBackspaceListener {
        void onEmojiconBackspaceClicked(View v);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast happens on attach, so a host without the interface fails with
        // ClassCastException before any tap.
        onEmojiconBackspaceListener = (OnEmojiconBackspaceListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_emojicons, container, false);
        view.findViewById(R.id.emojicons_backspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmojiconBackspaceListener.onEmojiconBackspaceClicked(v);
            }
        });

        // After recreation the grid is restored by the child manager, so it is added only once.
        FragmentManager fm = getChildFragmentManager();
        if (fm.findFragmentById(R.id.emojicons_grid) == null) {
            fm.beginTransaction().add(R.id.emojicons_grid, new EmojiconGridFragment()).commit();
        }
        return view;
    }

    /**
     * Inserts the emoji at the cursor, replacing the selected text if any.
     */
    public static void input(EditText editText, Emojicon emojicon) {
        // A backward selection has start > end, hence min and max. With no selection both values
        // are the cursor, so the emoji is inserted without deleting anything.
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /**
     * Deletes the selected text, or else the one character before the cursor; a surrogate pair
     * such as an emoji counts as one character.
     */
    public static void backspace(EditText editText) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            // offsetByCodePoints steps back over a whole surrogate pair. For example, with "a"
            // followed by U+1F600 and the cursor at 3, it returns 1, and delete(1, 3) removes both
            // chars. At position 0 nothing is deleted.
            text.delete(Character.offsetByCodePoints(text, start, -1), start);
        }
    }
}
