// Stand-in for SuperNova-Emoji's EmojiconEditText (com.github.hani-momanii:SuperNova-Emoji, which no
// registry here serves): the chat input. Emoji are plain Unicode text, drawn by the system font.
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * No emojiconSize or setUseSystemDefault, unlike the library.
 */
public class EmojiconEditText extends EditText {
    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
