package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Stand-in for supernova-emoji's EmojiconEditText: an edit text that takes emoji, typed or picked
 * in EmojIconActions' panel; the platform's emoji font draws them.
 */
public class EmojiconEditText extends AppCompatEditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
