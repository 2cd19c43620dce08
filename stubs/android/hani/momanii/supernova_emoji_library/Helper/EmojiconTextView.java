// Stand-in for SuperNova-Emoji's EmojiconTextView (SuperNova-Emoji is not served): a message text.
// Emoji are plain Unicode text, drawn by the system font.
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Lacks the library's emojiconSize and setUseSystemDefault.
 */
public class EmojiconTextView extends TextView {
    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
