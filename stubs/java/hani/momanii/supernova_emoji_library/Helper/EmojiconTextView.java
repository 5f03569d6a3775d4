package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Stand-in for supernova-emoji's EmojiconTextView: a text view for text with emoji. The
 * platform's emoji font draws them: the library's own emoji images are not here, so the
 * system default is the only choice.
 */
public class EmojiconTextView extends AppCompatTextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Emoji are drawn by the system font either way: there are no other emoji images here. */
    public void setUseSystemDefault(boolean useSystemDefault) {
    }
}
