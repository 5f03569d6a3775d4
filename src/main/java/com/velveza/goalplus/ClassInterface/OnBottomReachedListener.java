package com.velveza.goalplus.ClassInterface;

/**
 * Interface definition for a callbacks to be invoked when the list reaches the
 * last item (the bottom of the list)
 */
public interface OnBottomReachedListener {

    /**
     * Called when the list reaches the last item (the last item is visible
     * to the user)
     */
    public void onBottomReached(int position);
}
