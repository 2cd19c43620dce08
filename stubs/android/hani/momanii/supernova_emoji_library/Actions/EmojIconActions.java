// Stand-in for SuperNova-Emoji's EmojIconActions (SuperNova-Emoji is not served): ShowEmojIcon()
// makes the emoji button open and close a panel of emoji at the bottom of the root view; a tapped
// emoji goes into the input at the cursor, and the last key deletes one character before it.
package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class EmojIconActions {
    private static final String BACKSPACE = "\u232b";

    private final Context context;
    private final View rootView;
    private final EmojiconEditText editText;
    private final ImageView emojiButton;
    private PopupWindow popup;

    public EmojIconActions(Context ctx, View rootView, EmojiconEditText emojiconEditText, ImageView emojiButton) {
        this.context = ctx;
        this.rootView = rootView;
        this.editText = emojiconEditText;
        this.emojiButton = emojiButton;
    }

    /**
     * Unlike the library's, this panel offers one page of face emoji with no category tabs or
     * recents, and the button's icon never switches to a keyboard; setIconsIds, setUseSystemEmoji
     * and setKeyboardListener are absent.
     */
    public void ShowEmojIcon() {
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                } else {
                    show();
                }
            }
        });
    }

    private void show() {
        final List<String> keys = new ArrayList<String>();
        // The emoticons block, U+1F600 to U+1F64F.
        for (int cp = 0x1F600; cp <= 0x1F64F; cp++) {
            keys.add(new String(Character.toChars(cp)));
        }
        keys.add(BACKSPACE);
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setBackgroundColor(Color.WHITE);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, keys));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                type(keys.get(position));
            }
        });
        int height = (int) (250 * context.getResources().getDisplayMetrics().density);
        popup = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, height, false);
        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private void type(String key) {
        Editable text = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        if (!BACKSPACE.equals(key)) {
            text.replace(start, end, key);
        } else if (end > start) {
            text.delete(start, end);
        } else if (start > 0) {
            text.delete(Character.offsetByCodePoints(text, start, -1), start);
        }
    }
}
