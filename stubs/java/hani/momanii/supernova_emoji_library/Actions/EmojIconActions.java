/*
 * The panel is one ungrouped grid of a single Unicode block in a popup of fixed 250dp height. It
 * has none of the supernova library's category tabs, recents or backspace key. Keyboard state
 * comes from comparing the visible window frame with the root view's height on each layout pass.
 */
package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

/**
 * Stand-in for supernova-emoji's EmojIconActions: the emoji button toggles between the soft
 * keyboard and a panel of emoji (the Unicode emoticons block) at the bottom of the root view;
 * a tapped emoji replaces the edit text's selection. The button shows the smiley icon while the
 * keyboard is up and the keyboard icon while the panel is; the listener hears the keyboard open
 * and close, judged from the window's visible height.
 */
public class EmojIconActions {

    public interface KeyboardListener {
        void onKeyboardOpen();

        void onKeyboardClose();
    }

    private final Context context;
    private final View rootView;
    private final EmojiconEditText editText;
    private final ImageView emojiButton;
    private PopupWindow panel;
    private KeyboardListener keyboardListener;
    private boolean keyboardOpen;
    private int keyboardIcon;
    private int smileyIcon;

    public EmojIconActions(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton) {
        this.context = context;
        this.rootView = rootView;
        this.editText = editText;
        this.emojiButton = emojiButton;
    }

    public void setIconsIds(int keyboardIcon, int smileyIcon) {
        this.keyboardIcon = keyboardIcon;
        this.smileyIcon = smileyIcon;
        emojiButton.setImageResource(panel != null && panel.isShowing() ? keyboardIcon : smileyIcon);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    public void ShowEmojIcon() {
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panel != null && panel.isShowing()) {
                    panel.dismiss();
                    editText.requestFocus();
                    inputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    inputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    showPanel();
                }
            }
        });
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int screenHeight = rootView.getRootView().getHeight();
                boolean open = screenHeight - visible.bottom > screenHeight * 0.15f;
                if (open != keyboardOpen) {
                    keyboardOpen = open;
                    if (keyboardListener != null) {
                        if (open) {
                            keyboardListener.onKeyboardOpen();
                        } else {
                            keyboardListener.onKeyboardClose();
                        }
                    }
                }
            }
        });
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void showPanel() {
        if (panel == null) {
            final List<String> emoji = new ArrayList<>();
            for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
                emoji.add(new String(Character.toChars(codePoint)));
            }
            GridView grid = new GridView(context);
            grid.setNumColumns(GridView.AUTO_FIT);
            grid.setColumnWidth(Math.round(48 * context.getResources().getDisplayMetrics().density));
            grid.setGravity(Gravity.CENTER);
            grid.setBackgroundColor(0xFFEEEEEE);
            grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emoji));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int start = Math.max(editText.getSelectionStart(), 0);
                    int end = Math.max(editText.getSelectionEnd(), 0);
                    editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji.get(position));
                }
            });
            panel = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.round(250 * context.getResources().getDisplayMetrics().density));
            panel.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (smileyIcon != 0) {
                        emojiButton.setImageResource(smileyIcon);
                    }
                }
            });
        }
        panel.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        if (keyboardIcon != 0) {
            emojiButton.setImageResource(keyboardIcon);
        }
    }
}
